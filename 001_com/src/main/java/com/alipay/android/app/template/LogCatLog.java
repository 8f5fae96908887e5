/*
 * Forwards errors to Android's error log under the caller's tag. String.valueOf turns a null
 * message or throwable into the text "null".
 */
package com.alipay.android.app.template;

import android.util.Log;

/** Logcat output of the template classes. */
final class LogCatLog {

    private LogCatLog() {
    }

    static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
