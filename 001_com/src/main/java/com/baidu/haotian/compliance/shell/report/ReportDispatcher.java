package com.baidu.haotian.compliance.shell.report;

import android.content.Context;

import com.baidu.haotian.compliance.shell.http.CacheManager;
import com.baidu.haotian.compliance.shell.tasks.EngineManager;

/**
 * Takes the shell's reports (JSON text) and keeps each in the report cache until it is sent; a
 * report made before the shell has a context is dropped.
 */
public class ReportDispatcher {
    private static volatile ReportDispatcher instance;

    /** Whether a type-1 report carries the process name; off unless the policy turns it on. */
    public volatile boolean reportProcessName = false;

    public static ReportDispatcher getInstance() {
        if (instance == null) {
            synchronized (ReportDispatcher.class) {
                if (instance == null) {
                    instance = new ReportDispatcher();
                }
            }
        }
        return instance;
    }

    /** Keeps one report in the cache; false when it could not be kept. */
    public boolean report(String json) {
        Context context = EngineManager.appContext;
        if (context == null || json == null) {
            return false;
        }
        return CacheManager.getInstance(context).store(json);
    }
}
