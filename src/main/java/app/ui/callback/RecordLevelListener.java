/*
 * Registers for the recorder's sound level updates but ignores the activity passed in and every
 * level value.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.RecordActivity;

import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;

public class RecordLevelListener implements RecordSoundSizeListener {

    public RecordLevelListener(RecordActivity activity) {
    }

    @Override
    public void onSoundSize(int level) {
    }

}
