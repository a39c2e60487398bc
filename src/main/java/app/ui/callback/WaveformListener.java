package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.RecordActivity;

import f.l.a.a.b.e.b;

/**
 *
 * 波形监听器
 */
public class WaveformListener implements b {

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
    public void a(byte[] waveData) {
        if (activity.finished) {
            return;
        }
        if (waveData == null) {
            return;
        }
        activity.audioView.setWaveData(waveData);
    }

}
