/*
 * Pushes FFT bytes from the recorder to the record screen's waveform view, dropping each update
 * once the activity is marked finished or when the data is null.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.RecordActivity;

import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;

/**
 *
 * 波形监听器
 */
public class WaveformListener implements RecordFftDataListener {

    // 活动页面
    public final RecordActivity activity;

    public WaveformListener(RecordActivity activity) {
        this.activity = activity;
    }

    /**
     * 波形数据回调
     *
     * @param waveData 波形数据数组
     */
    @Override
    public void onFftData(byte[] waveData) {
        // Checking finished first stops updates to the view of a screen that is closing.
        if (activity.finished) {
            return;
        }
        if (waveData == null) {
            return;
        }
        activity.audioView.setWaveData(waveData);
    }

}
