/*
 * Same as ProgressSubscriber, except that finishing posts true to the EncodeViewModel's completed
 * field instead of finished; progress, cancel and error go to progress, cancelled and
 * errorMessage.
 */
package app.viewmodel;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

public class ProgressSubscriberAlt extends RxFFmpegSubscriber {
    public final EncodeViewModel owner;

    public ProgressSubscriberAlt(EncodeViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        owner.completed.postValue(true);
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        int value = progress;
        // Capped at 95: a report of 100 is posted as 95, and -2 as 0.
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
