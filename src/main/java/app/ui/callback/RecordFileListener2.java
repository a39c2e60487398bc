/*
 * Receives the finished recording file and acts on the activity's pendingAction. "save" prepares
 * the lyric file at activity.lrcPath, and "del" deletes the recording and shows a toast.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.RealTimeActivity;

import app.util.FileUtils;
import app.util.ToastUtil;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.File;

public class RecordFileListener2 implements RecordResultListener {
    public final RealTimeActivity activity;

    public RecordFileListener2(RealTimeActivity realTimeActivity) {
        activity = realTimeActivity;
    }

    @Override
    public void onResult(File file) {
        String tag = RealTimeActivity.TAG;
        file.getPath();
        // Calling equals on the literal means a null pendingAction matches neither branch, like
        // any other value, and nothing happens.
        if ("save".equals(activity.pendingAction)) {
            RealTimeActivity.prepareLrcFile(activity, activity.lrcPath, true);
        } else if ("del".equals(activity.pendingAction)) {
            String filePath = file.getAbsolutePath();
            // The toast appears only when the file existed and deleteFile was called.
            if (FileUtils.fileExists(filePath)) {
                FileUtils.deleteFile(filePath);
                ToastUtil.showToast(activity, "录音删除成功");
            }
        }
    }
}
