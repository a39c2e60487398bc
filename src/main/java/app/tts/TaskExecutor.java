/*
 * Provides a single-thread scheduled pool and two task types. AudioTask plays a slice of an
 * in-memory audio buffer through a temporary file. ZeroTask ignores its constructor arguments, and
 * its call returns 0.
 */
package app.tts;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class TaskExecutor {

    public final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    public static class ZeroTask implements Callable<Object> {

        public ZeroTask(byte[] b, int len, int off) {
        }

        @Override
        public Object call() {
            return 0;
        }
    }

    /**
     * 播放语音合成结果：data 中 offset 起 length 个字节的 MP3 写入临时文件后播放，播放完删除
     */
    public static class AudioTask implements Runnable {
        public final byte[] data;
        public final int offset;
        public final int length;

        /**
         * Stores a reference to data, not a copy, so the buffer must not change before run writes
         * it. offset and length must lie within data, or write throws an exception that the
         * IOException handler does not catch.
         */
        public AudioTask(byte[] data, int offset, int length) {
            this.data = data;
            this.offset = offset;
            this.length = length;
        }

        @Override
        public void run() {
            try {
                File file = File.createTempFile("tts", ".mp3");
                FileOutputStream out = new FileOutputStream(file);
                out.write(data, offset, length);
                // The stream is closed before MediaPlayer opens the path, so the whole slice is on
                // disk by then.
                out.close();
                MediaPlayer player = new MediaPlayer();
                // The listener captures file, so the temporary file is deleted only after playback
                // ends, together with releasing the player.
                player.setOnCompletionListener(mp -> {
                    mp.release();
                    file.delete();
                });
                player.setDataSource(file.getPath());
                // prepare is synchronous, so run returns only after playback has started or an
                // exception has been thrown.
                player.prepare();
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
