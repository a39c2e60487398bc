package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.RealTimeActivity;

import f.l.a.a.b.e.b;

public class WaveDataListener implements b {
    public final RealTimeActivity activity;

    public WaveDataListener(RealTimeActivity realTimeActivity) {
        activity = realTimeActivity;
    }

    @Override
    public void a(byte[] bArr) {
        // Wave data is skipped while the view is resetting or the buffer is null.
        if (!activity.isReset && bArr != null) {
            activity.audioView.setWaveData(bArr);
        }
    }
}
