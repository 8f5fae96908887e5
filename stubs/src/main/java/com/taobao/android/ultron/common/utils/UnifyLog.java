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
}
