package com.quanoto.android.miaojie_im_bundle.utils;

import android.util.Log;

/** Debug log of the IM bundle, under one tag. */
public final class LogUtils {
    public static final String TAG = "miaojie_im";

    private LogUtils() {
    }

    public static void showLog(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
