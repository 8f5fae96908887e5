/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.util;

import android.util.Log;

/** Counts monitor points (to logcat). */
public final class MsgMonitor {
    private MsgMonitor() {
    }

    public static void commitCount(String module, String point, double value) {
        Log.d("MsgMonitor", module + "/" + point + " += " + value);
    }
}
