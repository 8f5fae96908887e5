/* Stand-in for the task-graph library (com.taobao.android.job.*): log calls go to android.util.Log. See README. */
package com.taobao.android.job.core.base;

/**
 * The task-graph library's log; hands every call on to {@link android.util.Log}.
 */
public final class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, msg, t);
    }
}
