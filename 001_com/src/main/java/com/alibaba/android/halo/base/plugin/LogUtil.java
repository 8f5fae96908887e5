/*
 * Wraps android.util.Log so that every call is dropped unless the static isDebugMode flag is true.
 * Each level (v, d, i, w, e) has a tag-and-message form and a tag, message and throwable form. A
 * third message-and-throwable form falls back to the fixed TAG.
 */
package com.alibaba.android.halo.base.plugin;

import android.util.Log;

/**
 * 封装Log输出工具类，用于debug模式
 */
public class LogUtil {
    public static final String TAG = "HaloLogUtil";

    /**
     * Static, mutable and false by default, so nothing is logged until some code sets it. It is
     * read on every call, so switching it takes effect at once.
     */
    public static boolean isDebugMode = false;

    public static void v(String tag, String msg) {
        if (isDebugMode) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebugMode) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebugMode) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebugMode) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebugMode) {
            Log.e(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (isDebugMode) {
            Log.v(tag, msg, tr);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isDebugMode) {
            Log.d(tag, msg, tr);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (isDebugMode) {
            Log.i(tag, msg, tr);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isDebugMode) {
            Log.w(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isDebugMode) {
            Log.e(tag, msg, tr);
        }
    }


    /**
     * These delegate to the three-argument forms, so they obey the same debug check. A call like
     * v("x", null) matches both v(String, String) and v(String, Throwable), which makes it
     * ambiguous and it won't compile without a cast.
     */
    public static void v(String msg, Throwable tr) {
        v(TAG, msg, tr);
    }

    public static void d(String msg, Throwable tr) {
        d(TAG, msg, tr);
    }

    public static void i(String msg, Throwable tr) {
        i(TAG, msg, tr);
    }

    public static void w(String msg, Throwable tr) {
        w(TAG, msg, tr);
    }

    public static void e(String msg, Throwable tr) {
        e(TAG, msg, tr);
    }
}
