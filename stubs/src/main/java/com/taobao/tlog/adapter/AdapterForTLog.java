/* Stand-in for the TLog adapter (com.taobao.tlog.adapter.*): log lines are kept in memory (AdapterForTLog.lines) and printed to logcat. */
package com.taobao.tlog.adapter;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Static log calls of the TLog facade. */
public class AdapterForTLog {
    /** Every line logged, as "L/tag: message" (L is the level letter). */
    public static final List<String> lines = Collections.synchronizedList(new ArrayList<String>());

    /** The level letter readers compare against; "W", the level the app starts TLog with. */
    public static volatile String logLevel = "W";

    public static boolean isValid() {
        return true;
    }

    public static String getLogLevel() {
        return logLevel;
    }

    private static void keep(char level, String tag, String msg, Throwable tr) {
        lines.add(level + "/" + tag + ": " + msg + (tr == null ? "" : " " + tr));
    }

    public static void logv(String tag, String msg) {
        keep('V', tag, msg, null);
        Log.v(tag, String.valueOf(msg));
    }

    public static void logd(String tag, String msg) {
        keep('D', tag, msg, null);
        Log.d(tag, String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        keep('I', tag, msg, null);
        Log.i(tag, String.valueOf(msg));
    }

    public static void logw(String tag, String msg) {
        keep('W', tag, msg, null);
        Log.w(tag, String.valueOf(msg));
    }

    public static void logw(String tag, String msg, Throwable tr) {
        keep('W', tag, msg, tr);
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void loge(String tag, String msg) {
        keep('E', tag, msg, null);
        Log.e(tag, String.valueOf(msg));
    }

    public static void loge(String tag, String msg, Throwable tr) {
        keep('E', tag, msg, tr);
        Log.e(tag, String.valueOf(msg), tr);
    }
}
