/*
 * Forwards one RxFFmpeg run's events to an AudioViewModel's finished, progress, cancelled and
 * errorMessage fields, the same as ConvertSubscriberA.
 */
package app.viewmodel;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

public class ConvertSubscriberB extends RxFFmpegSubscriber {
    public final AudioViewModel owner;

    public ConvertSubscriberB(AudioViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        owner.finished.postValue(true);
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        int value = progress;
        // Negative values become 0, values over 100 become 99, and exactly 100 is kept, e.g. -5 ->
        // 0.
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
