package app.common.audio.editor.ui.viewmodel;

import app.viewmodel.EncodeViewModel;
import app.viewmodel.ProgressSubscriber;

/**
 * Same as ProgressSubscriber, but a finished run is reported on mixDone.
 */
public class ProgressSubscriberMix extends ProgressSubscriber {

    public ProgressSubscriberMix(EncodeViewModel owner) {
        super(owner);
    }

    @Override
    public void onFinish() {
        owner.mixDone.postValue(true);
    }
}
