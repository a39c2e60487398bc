/*
 * Feeds each FFT byte frame from the recorder to the activity's audioView waveform. Frames are
 * skipped while activity.isReset is true or when the array is null.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.RealTimeActivity;

import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;

public class WaveDataListener implements RecordFftDataListener {
    public final RealTimeActivity activity;

    public WaveDataListener(RealTimeActivity realTimeActivity) {
        activity = realTimeActivity;
    }

    @Override
    public void onFftData(byte[] bArr) {
        if (!activity.isReset && bArr != null) {
            activity.audioView.setWaveData(bArr);
        }
    }
}
