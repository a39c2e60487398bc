package app.common.audio.editor.ui.viewmodel;

import app.viewmodel.EncodeViewModel;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * Same as ProgressSubscriber, but a finished run is reported on mixDone.
 */
public class ProgressSubscriberMix extends RxFFmpegSubscriber {
    public final EncodeViewModel owner;

    public ProgressSubscriberMix(EncodeViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        owner.mixDone.postValue(true);
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        int value = progress;
        if (value < 0) value = 0;
        else if (value > 95) value = 95;
        owner.progress.postValue(value);
    }

    @Override
    public void onCancel() {
        owner.cancelled.postValue(true);
    }

    @Override
    public void onError(String message) {
        owner.errorMessage.postValue(message);
    }
}
