/* Stand-in for the Alipay cashier SDK's log (com.alipay.android.app.util): plain logcat lines. */
package com.alipay.android.app.util;

import android.util.Log;

/** The cashier's log. */
public final class LogUtils {

    public static void printExceptionStackTrace(Throwable t) {
        Log.w("msp", "", t);
    }

    /** A record at a level (1 debug ... 4 error) with a tag and a text. */
    public static void record(int level, String tag, String text) {
        Log.println(level >= 4 ? Log.ERROR : Log.DEBUG, String.valueOf(tag), String.valueOf(text));
    }

    /** A record at a level (1 debug ... 4 error) with a tag, a place and a text. */
    public static void record(int level, String tag, String where, String text) {
        Log.println(level >= 4 ? Log.ERROR : Log.DEBUG, String.valueOf(tag), where + ": " + text);
    }
}
