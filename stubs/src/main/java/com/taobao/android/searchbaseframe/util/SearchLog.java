/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, util part). See README. */
package com.taobao.android.searchbaseframe.util;

import android.util.Log;

/** The core's log: writes to logcat under a tag prefix. */
public class SearchLog {

    private String mTagPrefix = "";

    public void setLogTag(String prefix) {
        mTagPrefix = prefix == null ? "" : prefix;
    }

    public void d(String tag, String msg) {
        Log.d(mTagPrefix + tag, String.valueOf(msg));
    }

    public void df(String tag, String format, Object... args) {
        Log.d(mTagPrefix + tag, String.format(format, args));
    }

    public void e(String tag, String msg) {
        Log.e(mTagPrefix + tag, String.valueOf(msg));
    }

    public void e(String tag, String msg, Throwable tr) {
        Log.e(mTagPrefix + tag, String.valueOf(msg), tr);
    }

    /** Static logging for code that has no core at hand. */
    public static void logD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logE(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
