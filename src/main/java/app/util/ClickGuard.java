/*
 * Debounces taps with one static timestamp shared by every caller.
 */
package app.util;

/**
 * 防止快速重复点击
 */
public class ClickGuard {

    public static final long MIN_CLICK_INTERVAL = 1000L;

    public static long lastClickTime;

    /**
     * 距上次点击不足1秒时返回true
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_CLICK_INTERVAL;
        // The timestamp is updated on every call, so taps every 0.5 s all count as fast.
        lastClickTime = now;
        return fast;
    }
}
