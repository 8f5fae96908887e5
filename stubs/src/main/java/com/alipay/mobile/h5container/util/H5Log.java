/* Stand-in for the Alipay H5 container utilities (com.alipay.mobile.h5container.util.*): logs to android.util.Log. See README. */
package com.alipay.mobile.h5container.util;

import android.util.Log;

/**
 * The H5 container's log, written to the platform log under the tag "H5" or the caller's tag.
 */
public class H5Log {
    private static final String TAG = "H5";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
