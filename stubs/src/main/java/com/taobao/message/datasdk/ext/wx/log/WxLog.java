/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.ext.wx.log;

import android.util.Log;

/** Logs of the old Wangxin parts. */
public final class WxLog {
    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
