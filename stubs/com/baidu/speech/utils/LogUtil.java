// Stand-in for the Baidu speech SDK's LogUtil, written from its callers. The stand-in SDK writes no
// log, so the level is only kept.
package com.baidu.speech.utils;

public class LogUtil {

    private static int logLevel;

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
