package app.tts;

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

}
