/*
 * Writes the login module's messages to Logcat under one tag, at debug or error level.
 */
package com.quanoto.android.android4login.util;

import android.util.Log;

/** The login module's log, under one tag. */
public final class LoginLogger {

    public static final String TAG = "android4login";

    private LoginLogger() {
    }

    public static void d(String msg) {
        // String.valueOf turns a null msg into "null" before it reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg, String detail) {
        // Joins msg and detail with no separator; a null on either side prints as "null".
        Log.d(TAG, msg + detail);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
