/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.log;

import android.util.Log;

/** The probe's trace log, to logcat under "StableProbe". */
public class StableProbeLog {
    private static final String TAG = "StableProbe";

    public static void link(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void link(String msg, Object value) {
        Log.d(TAG, msg + value);
    }

    /** An exception with the message, logged; the caller throws it. */
    public static Exception exception(String msg) {
        Log.w(TAG, String.valueOf(msg));
        return new Exception(msg);
    }
}
