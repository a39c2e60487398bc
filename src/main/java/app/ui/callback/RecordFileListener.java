/*
 * Decides what happens to a finished recording from the activity's pendingAction. On save it
 * prepares the lrc file at lrcPath in realtime mode, or uploads the audio file otherwise. On del
 * it deletes the file and shows a toast; any other value leaves the file untouched.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.RecordActivity;

import app.util.FileUtils;
import app.util.ToastUtil;

import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.File;

/**
 * 录音文件监听器
 */
public class RecordFileListener implements RecordResultListener {

    // 活动页面
    public final RecordActivity activity;

    public RecordFileListener(RecordActivity activity) {
        this.activity = activity;
    }

    /**
     * 文件就绪回调
     *
     * @param file 文件实例
     */
    @Override
    public void onResult(File file) {
        String tag = RecordActivity.TAG;
        file.getPath();
        // Calling equals on the constant keeps a null pendingAction from throwing; it just matches
        // neither branch.
        if ("save".equals(activity.pendingAction)) {
            // 实时转写处理
            if (activity.isRealtime()) {
                RecordActivity.prepareLrcFile(activity, activity.lrcPath, true);
            } else {
                activity.uploadAudio(true, file, "", "");
            }
        } else if ("del".equals(activity.pendingAction)) {
            String filePath = file.getAbsolutePath();
            // The toast appears only when a file existed and was passed to deleteFile.
            if (FileUtils.fileExists(filePath)) {
                FileUtils.deleteFile(filePath);
                ToastUtil.showErrorToast(activity, "\u5f55\u97f3\u5220\u9664\u6210\u529f");
            }
        }
    }

}
