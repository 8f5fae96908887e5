/*
 * Routes the list framework's log lines: each call reads Fancy's current logger and hands the line
 * to it if one is set; otherwise the line goes to logcat.
 */
package com.alibaba.android.fancy;

import android.util.Log;

import com.alibaba.android.fancy.log.IFLog;

/** The list framework's log: to the logger set on Fancy, or else to logcat while debugging. */
public final class FLog {
    private FLog() {
    }

    public static void d(String tag, String message) {
        // The logger is read on every call, so one set later takes effect at once.
        IFLog logger = Fancy.getInstance().getLogger();
        if (logger != null) {
            logger.d(tag, message);
        } else if (Fancy.getInstance().debug) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void i(String tag, String message) {
        IFLog logger = Fancy.getInstance().getLogger();
        if (logger != null) {
            logger.i(tag, message);
        } else if (Fancy.getInstance().debug) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void w(String tag, String message) {
        IFLog logger = Fancy.getInstance().getLogger();
        if (logger != null) {
            logger.w(tag, message);
        } else if (Fancy.getInstance().debug) {
            Log.w(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        IFLog logger = Fancy.getInstance().getLogger();
        if (logger != null) {
            logger.e(tag, message);
        } else {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        IFLog logger = Fancy.getInstance().getLogger();
        if (logger != null) {
            logger.e(tag, message, throwable);
        } else {
            Log.e(tag, String.valueOf(message), throwable);
        }
    }
}
