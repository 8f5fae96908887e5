/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.util;

import android.util.Log;

/** Counts monitor points (to logcat). */
public final class MsgMonitor {
    public static void commitCount(String module, String point, double value) {
        Log.d("MsgMonitor", module + "/" + point + " += " + value);
    }

    public static void commitCount(String module, String point, String arg, double value) {
        Log.d("MsgMonitor", module + "/" + point + " (" + arg + ") += " + value);
    }

    public static void commitFail(String module, String point, String errorCode, String errorMsg) {
        Log.d("MsgMonitor", module + "/" + point + " fail " + errorCode + " " + errorMsg);
    }

    public static void commitSuccess(String module, String point, String arg) {
        Log.d("MsgMonitor", module + "/" + point + " (" + arg + ") ok");
    }

    public static void commitFail(String module, String point, String arg, String errorCode, String errorMsg) {
        Log.d("MsgMonitor", module + "/" + point + " (" + arg + ") fail " + errorCode + " " + errorMsg);
    }
}
