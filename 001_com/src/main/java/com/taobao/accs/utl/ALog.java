/* The push channel's log (written from its callers): to android.util.Log. */
package com.taobao.accs.utl;

import android.util.Log;

/** The push channel's log. */
public class ALog {
    private static boolean printLog = true;

    /** Log levels, lowest first. */
    public enum Level {
        V, D, I, W, E
    }

    /** Whether the log also goes to tlog; there is none here, so only android.util.Log is written. */
    public static void setUseTlog(boolean use) {
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    /** Whether lines of this level are written: all levels while the log is on. */
    public static boolean isPrintLog(Level level) {
        return printLog;
    }

    public static void i(String tag, String msg, Object... args) {
        if (printLog) {
            Log.i(tag, join(msg, args));
        }
    }

    public static void w(String tag, String msg, Object... args) {
        if (printLog) {
            Log.w(tag, join(msg, args));
        }
    }

    private static String join(String msg, Object... args) {
        StringBuilder text = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            text.append(' ').append(arg);
        }
        return text.toString();
    }

    public static void e(String tag, String msg, Object... args) {
        if (printLog) {
            StringBuilder text = new StringBuilder(String.valueOf(msg));
            Throwable t = null;
            for (Object arg : args) {
                if (arg instanceof Throwable) {
                    t = (Throwable) arg;
                } else {
                    text.append(' ').append(arg);
                }
            }
            Log.e(tag, text.toString(), t);
        }
    }
}
