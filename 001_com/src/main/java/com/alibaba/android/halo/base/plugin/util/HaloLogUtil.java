/*
 * Wraps android.util.Log so that calls at every one of the five levels write only while the static
 * isDebugMode flag is true. The message-and-throwable overloads log under the shared tag GBLog,
 * and the others take the caller's tag. isApkDebugable reads the app's debuggable flag but does
 * not change isDebugMode, so callers that want logging tied to the build must assign the flag
 * themselves.
 */
package com.alibaba.android.halo.base.plugin.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class HaloLogUtil {
    /**
     * Defaults to true, so logging is on until something sets it false; it is read on every call,
     * so a change applies at once.
     */
    public static boolean isDebugMode = true;
    public static final String TAG = "GBLog";

    /**
     * 是否是debug模式.
     */
    public static boolean isApkDebugable(Context context) {
        // Any exception while reading the flags, such as one from a null context, is swallowed and
        // reported as not debuggable.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return false;
    }

    // debug
    public static void d(final String msg, final Throwable tr) {
        d(TAG, msg, tr);
    }

    // error
    public static void e(final String msg, final Throwable tr) {
        e(TAG, msg, tr);

    }

    // info
    public static void i(final String msg, final Throwable tr) {
        i(TAG, msg, tr);

    }

    // verbose
    public static void v(final String msg, final Throwable tr) {
        v(TAG, msg, tr);

    }

    // warn
    public static void w(final String msg, final Throwable tr) {
        w(TAG, msg, tr);

    }

    public static void d(String tag, String msg) {
        if (isDebugMode) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebugMode) {
            Log.e(tag, msg);
        }

    }

    public static void i(String tag, String msg) {
        if (isDebugMode) {
            Log.i(tag, msg);
        }

    }

    public static void v(String tag, String msg) {
        if (isDebugMode) {
            Log.v(tag, msg);
        }

    }

    public static void w(String tag, String msg) {
        if (isDebugMode) {
            Log.w(tag, msg);
        }

    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isDebugMode) {
            Log.d(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isDebugMode) {
            Log.e(tag, msg, tr);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (isDebugMode) {
            Log.i(tag, msg, tr);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (isDebugMode) {
            Log.v(tag, msg, tr);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isDebugMode) {
            Log.w(tag, msg, tr);
        }
    }
}
