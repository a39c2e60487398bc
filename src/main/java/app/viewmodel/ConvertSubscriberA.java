/*
 * Forwards one RxFFmpeg run's events to an AudioViewModel's shared fields: finish to finished,
 * progress to progress, cancel to cancelled, and the error message to errorMessage.
 */
package app.viewmodel;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

public class ConvertSubscriberA extends RxFFmpegSubscriber {
    public final AudioViewModel owner;

    public ConvertSubscriberA(AudioViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        owner.finished.postValue(true);
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        int value = progress;
        // Negative values become 0, values over 100 become 99, and exactly 100 is kept, e.g. 101
        // -> 99.
        if (value < 0) value = 0;
        else if (value > 100) value = 99;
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
