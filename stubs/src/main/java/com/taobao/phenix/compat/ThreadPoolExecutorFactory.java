/* Stand-in for the Phenix image SDK's executors (com.taobao.phenix.compat): reports run on one background thread, in order. */
package com.taobao.phenix.compat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolExecutorFactory {
    private static final ExecutorService REPORT = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "phenix-report");
        t.setDaemon(true);
        return t;
    });

    public static void report(Runnable runnable) {
        REPORT.execute(runnable);
    }
}
