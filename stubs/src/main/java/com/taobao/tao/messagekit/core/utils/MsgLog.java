/* Stand-in for the message kit (com.taobao.tao.messagekit.*): no server; nothing arrives unless a test delivers it. See README. */
package com.taobao.tao.messagekit.core.utils;

import android.util.Log;

/** The message kit's log: its parts joined by spaces, to logcat. */
public final class MsgLog {
    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            sb.append(p).append(' ');
        }
        return sb.toString().trim();
    }

    public static void d(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void i(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void e(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }
}
