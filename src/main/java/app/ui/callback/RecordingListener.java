/*
 * Recorder state callback for RealTimeActivity. When the state's ordinal is 2, it rebuilds the
 * recording's path and, if that file exists, saves its duration through NetworkUtils.saveLong
 * under the key "temp_time". onError only reads the activity's TAG.
 */
package app.ui.callback;

import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.mvvm.view.activity.RealTimeActivity;
import com.zlw.main.recorderlib.recorder.RecordService;

import api.AppUtils;
import app.util.FileUtils;
import app.util.NetworkUtils;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;

public class RecordingListener implements RecordStateListener {
    public final RealTimeActivity activity;

    public RecordingListener(RealTimeActivity realTimeActivity) {
        activity = realTimeActivity;
    }

    @Override
    public void onStateChange(RecordHelper.RecordState state) {
        // 监听录音状态
        String tag = RealTimeActivity.TAG;
        state.name();
        if (state.ordinal() == 2) {
            // 录音文件存在时保存其时长
            String audioPath = FileUtils.audioDir + activity.recordFileName + RecordService.getRecordConfig().getFormat().getExtension();
            File file = new File(audioPath);
            if (file.exists()) {
                // The int duration from AppUtils.getAudioDuration is widened to long for saveLong.
                int duration = AppUtils.getAudioDuration(file.getPath());
                NetworkUtils.saveLong(BaseApplication.appContext, "temp_time", duration);
            }
        }
    }

    @Override
    public void onError(String error) {
        String tag = RealTimeActivity.TAG;
    }
}
