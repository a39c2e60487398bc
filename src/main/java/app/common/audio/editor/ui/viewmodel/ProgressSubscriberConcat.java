package app.common.audio.editor.ui.viewmodel;

import app.viewmodel.EncodeViewModel;
import app.viewmodel.ProgressSubscriber;

/**
 * Same as ProgressSubscriber, but a finished run is reported on concatDone.
 */
public class ProgressSubscriberConcat extends ProgressSubscriber {

    public ProgressSubscriberConcat(EncodeViewModel owner) {
        super(owner);
    }

    @Override
    public void onFinish() {
        owner.concatDone.postValue(true);
    }
}
