/* Stand-in for the birdnest support library's log (com.braletro.support.utility.LogUtils). See README. */
package com.braletro.support.utility;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "braletro";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
