/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.util;

import android.util.Log;

/** A debug log of local values. */
public final class LocalLog {
    public static void d(String tag, String name, Object value) {
        Log.d(tag, name + "=" + value);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
