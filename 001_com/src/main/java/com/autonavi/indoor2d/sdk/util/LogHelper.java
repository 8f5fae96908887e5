package com.autonavi.indoor2d.sdk.util;

import android.util.Log;

/** The indoor map's debug log. */
public final class LogHelper {

    private LogHelper() {
    }

    public static void print(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
