/*
 * Static logging helpers that prefix the tag to the message; errors always reach logcat, while
 * info is printed only when the enabled flag is set.
 */
package com.ali.watchmem.logger;

import android.util.Log;

/**
 * Watchmem SDK 内部日志
 *
 */
public class WatchmemLogger {
    /**
     * 使能日志打印
     */
    private static boolean enabled = false;

    public static void error(String tag, String message) {
        Log.e("WatchmemLogger", tag + ":" + message);
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i("WatchmemLogger", tag + ":" + message);
        }
    }
}
