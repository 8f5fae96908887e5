/* Stand-in for the EFS performance SDK (com.efs.sdk.* parts not in the tree): traces are kept in memory and logs printed to logcat. */
package com.efs.sdk.base.core.util;

/** Logging of the SDK, to logcat under "efs". */
public class Log {
    private static final String TAG = "efs";

    public static void w(String msg) {
        android.util.Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
