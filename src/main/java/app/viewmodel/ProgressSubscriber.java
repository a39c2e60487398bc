/*
 * Forwards one RxFFmpeg run's events to an EncodeViewModel's finished, progress, cancelled and
 * errorMessage fields.
 */
package app.viewmodel;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

public class ProgressSubscriber extends RxFFmpegSubscriber {
    public final EncodeViewModel owner;

    public ProgressSubscriber(EncodeViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        owner.finished.postValue(true);
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        int value = progress;
        // Progress is capped at 95 rather than 100, so even a report of 100 is posted as 95, e.g.
        // -3 -> 0 and 97 -> 95.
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
