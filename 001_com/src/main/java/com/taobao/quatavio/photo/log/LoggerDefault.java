/*
 * Each method passes the tag, the message and, where given, the throwable to the platform log of
 * the matching level, and returns that call's result. The message goes through String.valueOf, so
 * a null message is logged as the text "null" instead of failing.
 */
package com.taobao.quatavio.photo.log;

import android.util.Log;

/** The default {@link Logger}: writes to the platform log. */
public class LoggerDefault implements Logger {

    @Override
    public int d(String tag, String msg) {
        return Log.d(tag, String.valueOf(msg));
    }

    @Override
    public int d(String tag, String msg, Throwable tr) {
        // The platform log adds the throwable's stack trace after the message.
        return Log.d(tag, String.valueOf(msg), tr);
    }

    @Override
    public int e(String tag, String msg) {
        return Log.e(tag, String.valueOf(msg));
    }

    @Override
    public int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, String.valueOf(msg), tr);
    }

    @Override
    public int i(String tag, String msg) {
        return Log.i(tag, String.valueOf(msg));
    }

    @Override
    public int i(String tag, String msg, Throwable tr) {
        return Log.i(tag, String.valueOf(msg), tr);
    }

    @Override
    public int v(String tag, String msg) {
        return Log.v(tag, String.valueOf(msg));
    }

    @Override
    public int v(String tag, String msg, Throwable tr) {
        return Log.v(tag, String.valueOf(msg), tr);
    }

    @Override
    public int w(String tag, String msg) {
        return Log.w(tag, String.valueOf(msg));
    }

    @Override
    public int w(String tag, String msg, Throwable tr) {
        return Log.w(tag, String.valueOf(msg), tr);
    }
}
