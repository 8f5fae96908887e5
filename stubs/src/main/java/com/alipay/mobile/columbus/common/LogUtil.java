/* Stand-in for the Columbus survey SDK's common helpers (com.alipay.mobile.columbus.common): logs to android.util.Log. See README. */
package com.alipay.mobile.columbus.common;

import android.util.Log;

/** The survey SDK's log: to logcat. */
public class LogUtil {
    public static void info(String tag, String message) {
        Log.i(String.valueOf(tag), String.valueOf(message));
    }

    public static void warn(String tag, Throwable throwable) {
        Log.w(String.valueOf(tag), throwable);
    }

    public static void warn(String tag, String message) {
        Log.w(String.valueOf(tag), String.valueOf(message));
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(String.valueOf(tag), String.valueOf(message), throwable);
    }

    /** A behaviour point: its seed id, then its parameters, joined by "|". */
    public static void logBehavor(String seedId, String... params) {
        StringBuilder line = new StringBuilder(String.valueOf(seedId));
        if (params != null) {
            for (String p : params) {
                line.append('|').append(p);
            }
        }
    }
}
