/* Stand-in for the message kit (com.taobao.tao.messagekit.*): no server; nothing arrives unless a test delivers it. See README. */
package com.taobao.tao.messagekit.core.utils;

import android.util.Log;

/** Counts monitor points (to logcat). */
public final class MsgMonitor {
    public static void commitCount(String module, String point, double value) {
        Log.d("MsgMonitor", module + "/" + point + " += " + value);
    }
}
