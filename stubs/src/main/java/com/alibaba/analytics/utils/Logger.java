/* Stand-in for the UT analytics core (com.alibaba.analytics.*): a worker handler and plain helpers. */
package com.alibaba.analytics.utils;

import android.util.Log;

/** Prints to logcat under the tag "Analytics". */
public class Logger {
    private static final String TAG = "Analytics";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
