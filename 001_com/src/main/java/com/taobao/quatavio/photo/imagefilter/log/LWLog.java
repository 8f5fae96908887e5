package com.taobao.quatavio.photo.imagefilter.log;

import android.util.Log;

/** Log lines of the photo filter code. */
public final class LWLog {

    private LWLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
