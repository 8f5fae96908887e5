/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.util;

import android.util.Log;

/** Success rate monitor points (to logcat: no monitoring server). */
public final class MsgAsyncMonitor {
    public static void commitSuccess(String module, String point, String args) {
        Log.d("MsgAsyncMonitor", module + "/" + point + " ok " + args);
    }

    public static void commitFail(String module, String point, String args, String errorCode, String errorMsg) {
        Log.d("MsgAsyncMonitor", module + "/" + point + " fail " + args + " " + errorCode + " " + errorMsg);
    }
}
