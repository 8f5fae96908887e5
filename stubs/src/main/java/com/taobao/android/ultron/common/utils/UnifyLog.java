/* Stand-in for the Ultron data model (com.taobao.android.ultron.*): components and contexts parsed from the page's JSON. See README. */
package com.taobao.android.ultron.common.utils;

import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ultron's log: each record goes to the callbacks of its module, and to android.util.Log when
 * {@link #sUseAndroidLogForTest} is set.
 */
public class UnifyLog {

    public static volatile boolean sUseAndroidLogForTest;

    private static final Map<String, List<LogCallback>> CALLBACKS = new ConcurrentHashMap<>();

    /** Hears the records of a module: level is "debug", "info", "warning" or "error". */
    public interface LogCallback {
        void onLog(String level, String msg);
    }

    public static void addLogCallback(String module, LogCallback callback) {
        if (module == null || callback == null) {
            return;
        }
        List<LogCallback> list = CALLBACKS.get(module);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            CALLBACKS.put(module, list);
        }
        list.add(callback);
    }

    public static void d(String module, String tag, String msg) {
        log(module, "debug", tag, msg);
    }

    public static void i(String module, String tag, String msg) {
        log(module, "info", tag, msg);
    }

    public static void w(String module, String tag, String msg) {
        log(module, "warning", tag, msg);
    }

    public static void e(String module, String tag, String msg) {
        log(module, "error", tag, msg);
    }

    private static void log(String module, String level, String tag, String msg) {
        String text = tag + ": " + msg;
        List<LogCallback> list = module == null ? null : CALLBACKS.get(module);
        if (list != null) {
            for (LogCallback callback : list) {
                callback.onLog(level, text);
            }
        }
        if (sUseAndroidLogForTest) {
            if ("error".equals(level)) {
                Log.e(module, text);
            } else if ("warning".equals(level)) {
                Log.w(module, text);
            } else {
                Log.d(module, text);
            }
        }
    }
}
