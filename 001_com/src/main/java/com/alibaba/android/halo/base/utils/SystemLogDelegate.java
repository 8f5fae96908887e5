/*
 * Forwards the engine's four log levels to the Android log call of the same level, keeping the tag
 * as given.
 */
package com.alibaba.android.halo.base.utils;

import android.util.Log;

/** Writes the engine's log to logcat. */
public class SystemLogDelegate implements LogDelegate {
    @Override
    public void d(String tag, String message) {
        // String.valueOf turns a null message into the text "null", so a null message is still
        // logged as text.
        Log.d(tag, String.valueOf(message));
    }

    @Override
    public void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    @Override
    public void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    @Override
    public void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
