/* Stand-in for the Alipay cashier (msp) log (com.alipay.android.msp.utils.LogUtil): writes to android.util.Log. See README. */
package com.alipay.android.msp.utils;

import android.util.Log;

/** The cashier's log: every record goes to logcat at a level from its priority (1 debug, 2 info, higher warn). */
public class LogUtil {

    private static void write(int priority, String tag, String message) {
        String t = tag == null ? "msp" : tag;
        if (priority <= 1) {
            Log.d(t, String.valueOf(message));
        } else if (priority == 2) {
            Log.i(t, String.valueOf(message));
        } else {
            Log.w(t, String.valueOf(message));
        }
    }

    public static void record(int priority, String tag, String message) {
        write(priority, tag, message);
    }

    public static void record(int priority, String tag, String subTag, String message) {
        write(priority, tag, subTag + " " + message);
    }

    public static void recordWithSubTag(int priority, String tag, String subTag, String message) {
        write(priority, tag, subTag + " " + message);
    }

    public static void logWithSubTag(String tag, String subTag, String message) {
        write(1, tag, subTag + " " + message);
    }

    public static void printLog(String tag, String message, int priority) {
        write(priority, tag, message);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Log.w(tag == null ? "msp" : tag, String.valueOf(message), throwable);
    }

    public static void printExceptionStackTrace(Throwable throwable) {
        Log.w("msp", "exception", throwable);
    }
}
