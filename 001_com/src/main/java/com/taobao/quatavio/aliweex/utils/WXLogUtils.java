package com.taobao.quatavio.aliweex.utils;

import android.util.Log;

/** Log lines of the app's Weex modules, under a common "MJWeex" prefix. */
public class WXLogUtils {
    private static final String PREFIX = "MJWeex.";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
