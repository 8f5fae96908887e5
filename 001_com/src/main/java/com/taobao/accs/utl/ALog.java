/* The push channel's log (written from its callers): to android.util.Log. */
package com.taobao.accs.utl;

import android.util.Log;

/** The push channel's log. */
public class ALog {
    private static boolean printLog = true;

    /** Whether the log also goes to tlog; there is none here, so only android.util.Log is written. */
    public static void setUseTlog(boolean use) {
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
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
