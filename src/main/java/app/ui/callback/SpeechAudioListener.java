/*
 * Streams each recorded audio buffer into the activity's SpeechTranscriber, sending the whole
 * array. Buffers that arrive while transcriber is null are dropped.
 */
package app.ui.callback;

import com.alibaba.idst.util.SpeechTranscriber;
import com.yz.android.wzx.mvvm.view.activity.RealTimeActivity;

import com.zlw.main.recorderlib.recorder.listener.RecordDataListener;

public class SpeechAudioListener implements RecordDataListener {
    public final RealTimeActivity activity;

    public SpeechAudioListener(RealTimeActivity realTimeActivity) {
        activity = realTimeActivity;
    }

    @Override
    public void onData(byte[] bArr) {
        SpeechTranscriber speechTranscriber = activity.transcriber;
        if (speechTranscriber != null) {
            speechTranscriber.sendAudio(bArr, bArr.length);
        }
    }
}
