/*
 * Writes debug-level log lines, and drops them unless Globals.debug is true at the moment of the
 * call.
 */
package common.log;

import android.util.Log;

import common.util.Globals;

/**
 * 调试日志，只在 Globals.debug 打开时输出
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        if (Globals.debug) {
            Log.d(tag, msg);
        }
    }
}
