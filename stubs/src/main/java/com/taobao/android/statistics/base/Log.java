/* Stand-in for the statistics SDK base (com.taobao.android.statistics.base.*): log and observer list. See README. */
package com.taobao.android.statistics.base;

/**
 * A log with printf-style messages (arguments given) or plain ones, to android.util.Log.
 */
public class Log {

    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0 || msg == null) {
            return String.valueOf(msg);
        }
        try {
            return String.format(msg, args);
        } catch (java.util.IllegalFormatException e) {
            return msg;
        }
    }

    public static void e(String tag, String msg, Object... args) {
        android.util.Log.e(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        android.util.Log.w(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        android.util.Log.i(tag, format(msg, args));
    }
}
