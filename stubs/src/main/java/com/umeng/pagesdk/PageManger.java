/* Stand-in for the Umeng log, crash and performance SDKs (com.umeng.logsdk, umcrash, umefs, pagesdk): what they are given is kept in memory and printed to logcat. */
package com.umeng.pagesdk;

import android.app.Activity;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Page timing: each begin/end is kept in {@link #traces} as "Activity:method:begin|end@uptimeMs". */
public class PageManger {
    public static final List<String> traces = Collections.synchronizedList(new ArrayList<String>());

    public static void onTracePageBegin(Activity activity, String method) {
        trace(activity, method, "begin");
    }

    public static void onTracePageEnd(Activity activity, String method) {
        trace(activity, method, "end");
    }

    public static void onTracePageBegin(Activity activity, String method, boolean enable) {
        trace(activity, method, "begin");
    }

    public static void onTracePageEnd(Activity activity, String method, boolean enable) {
        trace(activity, method, "end");
    }

    private static void trace(Activity activity, String method, String what) {
        String name = activity == null ? "null" : activity.getClass().getSimpleName();
        traces.add(name + ":" + method + ":" + what + "@" + SystemClock.uptimeMillis());
    }
}
