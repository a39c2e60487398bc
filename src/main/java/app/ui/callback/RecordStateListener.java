package app.ui.callback;

import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.mvvm.view.activity.RecordActivity;
import com.zlw.main.recorderlib.recorder.RecordService;

import api.AppUtils;

import app.util.FileUtils;
import app.util.NetworkUtils;

import f.l.a.a.b.b;
import f.l.a.a.b.e.e_2;

import java.io.File;

/**
 * 录音状态监听器
 */
public class RecordStateListener implements e_2 {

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
    public void a(b.e_2 state) {
        String tag = RecordActivity.TAG;
        state.name();
        if (state.ordinal() == 2 && activity.isRealtimeMode()) {
            String fullFileName = FileUtils.RECORD_DIR + activity.fileName + RecordService.g.a_4.a;
            File audioFile = new File(fullFileName);
            if (audioFile.exists()) {
                int audioDuration = AppUtils.getAudioDuration(audioFile.getPath());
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
