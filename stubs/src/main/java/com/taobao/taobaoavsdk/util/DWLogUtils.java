/* Stand-in for the video SDK (com.taobao.taobaoavsdk.*): log calls handed on to android.util.Log. See README. */
package com.taobao.taobaoavsdk.util;

import android.util.Log;

import com.taobao.adapter.ITLogAdapter;

public class DWLogUtils {
    private static final String TAG = "AVSDK";

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /** The throwable's stack trace as text. */
    public static String getStackTrace(Throwable t) {
        return Log.getStackTraceString(t);
    }

    /** To the given log when there is one, else to android.util.Log. */
    public static void e(ITLogAdapter adapter, String message) {
        if (adapter != null) {
            adapter.tlogE(message);
        } else {
            Log.e(TAG, String.valueOf(message));
        }
    }
}
