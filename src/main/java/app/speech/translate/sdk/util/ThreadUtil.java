/*
 * Main-thread helpers built on one shared Handler bound to the main Looper.
 */
package app.speech.translate.sdk.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMainThread(Runnable runnable) {
        // Always posts, so even when called on the main thread the runnable runs later, not
        // inline.
        mainHandler.post(runnable);
    }
}
