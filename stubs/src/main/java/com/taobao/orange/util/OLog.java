/* Stand-in for the Orange remote-config SDK utils (com.taobao.orange.util.*): plain helpers and a log to logcat. */
package com.taobao.orange.util;

import android.util.Log;

/** Orange's log, to logcat; extra arguments are key/value pairs appended to the message. */
public class OLog {
    public enum Level {
        V, D, I, W, E
    }

    private static volatile boolean useTlog;

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }

    public static boolean isPrintLog(Level level) {
        return true;
    }

    private static String text(String msg, Object... kvs) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        if (kvs != null) {
            for (int i = 0; i < kvs.length; i++) {
                sb.append(i % 2 == 0 ? " " : "=").append(kvs[i]);
            }
        }
        return sb.toString();
    }

    public static void d(String tag, String msg, Object... kvs) {
        Log.d(tag, text(msg, kvs));
    }

    public static void i(String tag, String msg, Object... kvs) {
        Log.i(tag, text(msg, kvs));
    }

    public static void e(String tag, String msg, Object... kvs) {
        Log.e(tag, text(msg, kvs));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
