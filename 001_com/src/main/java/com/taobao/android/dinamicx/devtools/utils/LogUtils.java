/*
 * Thin wrappers over android.util.Log at debug, error and verbose level; the one-argument forms
 * use the fixed tag "dinamicx-devtools".
 */
package com.taobao.android.dinamicx.devtools.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    private static final String TAG = "dinamicx-devtools";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Null or empty messages are dropped at error level only.
     */
    public static void e(String tag, String msg) {
        if (!TextUtils.isEmpty(msg))
            Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
