package com.taobao.indoor2d_mjex.util;

/**
 * Log of the indoor map extension: plain messages only when {@link LogConfig#PRINT_LOG} is on,
 * errors always.
 */
public class Log {
    private static final String TAG = "indoor2d_mjex";

    public static void log(String tag, String msg) {
        if (LogConfig.PRINT_LOG) {
            android.util.Log.d(TAG, tag + ": " + msg);
        }
    }

    public static void logError(String tag, String msg) {
        android.util.Log.e(TAG, tag + ": " + msg);
    }
}
