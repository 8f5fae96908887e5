/*
 * Both methods pass the message through String.valueOf, so a null message logs as the text "null".
 */
package com.quanoto.android.runtime.log;

import android.util.Log;

/**
 * Logs of the runtime module, to logcat.
 */
public final class RuntimeLog {

    private RuntimeLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
