/* Stand-in for the Umeng log, crash and performance SDKs (com.umeng.logsdk, umcrash, umefs, pagesdk): what they are given is kept in memory and printed to logcat. */
package com.umeng.logsdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Upload log: lines are kept in {@link #lines} as "L/tag: message" and printed. */
public class ULog {
    public static final List<String> lines = Collections.synchronizedList(new ArrayList<String>());

    private static void keep(char level, String tag, String msg) {
        lines.add(level + "/" + tag + ": " + msg);
    }

    public static void v(String tag, String msg) {
        keep('V', tag, msg);
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        keep('D', tag, msg);
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        keep('I', tag, msg);
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        keep('W', tag, msg);
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        keep('E', tag, msg);
        Log.e(tag, String.valueOf(msg));
    }
}
