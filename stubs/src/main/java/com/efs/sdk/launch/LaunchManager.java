/* Stand-in for the EFS performance SDK (com.efs.sdk.* parts not in the tree): traces are kept in memory and logs printed to logcat. */
package com.efs.sdk.launch;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Launch timing: each call is kept in {@link #traces} as "where:name:begin|end@ms". */
public class LaunchManager {
    public static final List<String> traces = Collections.synchronizedList(new ArrayList<String>());

    public static void onTraceApp(android.app.Application application, String method, boolean isStart) {
        traces.add("app:" + method + ":" + (isStart ? "begin" : "end") + "@" + SystemClock.uptimeMillis());
    }

    public static void onTracePage(Activity activity, String method, boolean isStart) {
        String name = activity == null ? "null" : activity.getClass().getSimpleName();
        traces.add(name + ":" + method + ":" + (isStart ? "begin" : "end") + "@" + SystemClock.uptimeMillis());
    }

    public static void onTraceBegin(Context context, String tag, long time) {
        traces.add("custom:" + tag + ":begin@" + time);
    }

    public static void onTraceEnd(Context context, String tag, long time) {
        traces.add("custom:" + tag + ":end@" + time);
    }
}
