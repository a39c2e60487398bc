/*
 * Watches recorder state changes. When the state with ordinal 2 arrives in realtime mode, it
 * rebuilds the recording's path, measures the file's duration and stores it under temp_time.
 * Errors are received but not acted on.
 */
package app.ui.callback;

import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.mvvm.view.activity.RecordActivity;
import com.zlw.main.recorderlib.recorder.RecordService;

import api.AppUtils;

import app.util.FileUtils;
import app.util.NetworkUtils;

import com.zlw.main.recorderlib.recorder.RecordHelper;

import java.io.File;

/**
 * 录音状态监听器
 */
public class RecordStateListener implements com.zlw.main.recorderlib.recorder.listener.RecordStateListener {

    // 活动页面
    public final RecordActivity activity;

    public RecordStateListener(RecordActivity activity) {
        this.activity = activity;
    }

    /**
     * 状态回调
     *
     * @param state 录音状态
     */
    @Override
    public void onStateChange(RecordHelper.RecordState state) {
        String tag = RecordActivity.TAG;
        state.name();
        // The test uses the enum's ordinal, so reordering the RecordHelper.RecordState constants
        // would change which state triggers it.
        if (state.ordinal() == 2 && activity.isRealtime()) {
            // The path is plain concatenation with no separator added: directory D, fileName rec1
            // and extension .mp3 give D + rec1 + .mp3.
            String fullFileName = FileUtils.RECORD_DIR + activity.fileName + RecordService.getRecordConfig().getFormat().getExtension();
            File audioFile = new File(fullFileName);
            if (audioFile.exists()) {
                int audioDuration = AppUtils.getAudioDuration(audioFile.getPath());
                // The duration is widened to long for storage; a missing file leaves any earlier
                // temp_time value as it was.
                NetworkUtils.putLong(BaseApplication.appContext, "temp_time", (long) audioDuration);
            }
        }
    }

    /**
     * 错误回调
     *
     * @param errorInfo 错误信息
     */
    @Override
    public void onError(String errorInfo) {
        String tag = RecordActivity.TAG;
    }

}
