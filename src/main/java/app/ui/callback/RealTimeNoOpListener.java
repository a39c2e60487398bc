package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.RealTimeActivity;

import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;

/**
 * The activity argument isn't kept, and onSoundSize(int) ignores its value.
 */
public class RealTimeNoOpListener implements RecordSoundSizeListener {
    public RealTimeNoOpListener(RealTimeActivity activity) {
    }

    @Override
    public void onSoundSize(int i) {

    }
}
