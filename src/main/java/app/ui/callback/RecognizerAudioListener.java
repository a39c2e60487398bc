/*
 * Feeds raw recorder audio to the speech transcriber while the record screen is in realtime mode.
 * In other modes, or while the activity has no transcriber, each chunk is dropped.
 */
package app.ui.callback;

import com.alibaba.idst.util.SpeechTranscriber;
import com.yz.android.wzx.mvvm.view.activity.RecordActivity;

/**
 * 录音音频监听器
 */
public class RecognizerAudioListener implements com.zlw.main.recorderlib.recorder.listener.RecordDataListener {

    // 活动页面
    public final RecordActivity activity;

    public RecognizerAudioListener(RecordActivity activity) {
        this.activity = activity;
    }

    /**
     * 音频数据回调
     *
     * @param audioData 音频数据数组
     */
    @Override
    public void onData(byte[] audioData) {
        if (activity.isRealtime()) {
            SpeechTranscriber transcriber = activity.transcriber;
            if (transcriber != null) {
                // The whole buffer is sent, with its length as the byte count.
                transcriber.sendAudio(audioData, audioData.length);
            }
        }
    }

}
