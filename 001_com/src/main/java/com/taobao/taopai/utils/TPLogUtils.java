package com.taobao.taopai.utils;

import android.util.Log;

/**
 * Log lines of the video module, under one tag.
 */
public class TPLogUtils {

    private static final String TAG = "TaoPai";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
