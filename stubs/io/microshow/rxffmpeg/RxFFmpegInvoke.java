// Stand-in for RxFFmpeg's RxFFmpegInvoke (runs ffmpeg command lines), written from its callers. It
// runs the command with the system's ffmpeg program (Debian package "ffmpeg") as a separate process,
// on an io thread, and reports to the subscriber on the Android main thread: progress parsed from
// ffmpeg's "-progress" output, completion on exit code 0, an error with ffmpeg's last log line
// otherwise, and a cancellation when exit() stops the command.
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private boolean debug;
    /** The command running now, or null. */
    private Process process;
    private boolean cancelled;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** With debug on, ffmpeg's output is copied to standard output. */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> run(command, emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Stops the running command; its subscriber gets onCancel(). */
    public synchronized void exit() {
        if (process != null) {
            cancelled = true;
            process.destroy();
        }
    }

    private void run(String[] command, FlowableEmitter<RxFFmpegProgress> emitter) throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList(command));
        // command[0] is "ffmpeg"; progress goes to standard output as key=value lines.
        args.addAll(1, Arrays.asList("-nostdin", "-nostats", "-progress", "pipe:1"));
        Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
        synchronized (this) {
            process = p;
            cancelled = false;
        }
        emitter.setCancellable(p::destroy);
        // The expected output length: the "-t" value if given, else the first input's duration.
        long total = -1;
        for (int i = 0; i < command.length - 1; i++) {
            if ("-t".equals(command[i])) {
                total = toMillis(command[i + 1]);
            }
        }
        String lastLog = "";
        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
        String line;
        try {
            while ((line = in.readLine()) != null) {
                if (debug) {
                    System.out.println(line);
                }
                String s = line.trim();
                if (s.startsWith("out_time_us=")) {
                    try {
                        long ms = Long.parseLong(s.substring("out_time_us=".length())) / 1000;
                        if (ms >= 0) {
                            emitter.onNext(new RxFFmpegProgress(total > 0 ? (int) (ms * 100 / total) : 0, ms));
                        }
                    } catch (NumberFormatException ignored) {
                        // "N/A" before the first output
                    }
                } else if (s.startsWith("Duration: ") && total < 0) {
                    int comma = s.indexOf(',');
                    total = toMillis(s.substring("Duration: ".length(), comma < 0 ? s.length() : comma));
                } else if (!s.isEmpty() && !s.matches("[a-z0-9_]+=.*")) {
                    lastLog = s;
                }
            }
        } catch (IOException e) {
            // exit() closes the output while it is read
        }
        int code = p.waitFor();
        boolean stopped;
        synchronized (this) {
            if (process == p) {
                process = null;
            }
            stopped = cancelled;
        }
        if (stopped) {
            emitter.tryOnError(new CancellationException());
        } else if (code == 0) {
            emitter.onComplete();
        } else {
            emitter.tryOnError(new RuntimeException(lastLog));
        }
    }

    /** "HH:MM:SS.xx", "MM:SS" or seconds to milliseconds; -1 if it is not a time. */
    private static long toMillis(String time) {
        try {
            double seconds = 0;
            for (String part : time.trim().split(":")) {
                seconds = seconds * 60 + Double.parseDouble(part);
            }
            return (long) (seconds * 1000);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
