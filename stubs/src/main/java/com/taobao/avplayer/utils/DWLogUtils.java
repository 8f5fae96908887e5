/* Stand-in for the video SDK's log helper (com.taobao.avplayer.utils): log calls handed on to android.util.Log. */
package com.taobao.avplayer.utils;

import android.util.Log;

public class DWLogUtils {
    private static final String TAG = "AVSDK";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
