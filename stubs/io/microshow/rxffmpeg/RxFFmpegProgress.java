// Stand-in for RxFFmpeg's RxFFmpegProgress (one progress report of a running command), written from
// its callers: RxFFmpegSubscriber hands progress and progressTime to onProgress.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {

    /** Percent of the expected output duration written so far (may pass 100 when that is unknown). */
    public final int progress;
    /** Output time written so far, in milliseconds. */
    public final long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
