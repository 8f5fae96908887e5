/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.columbus.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's background work (the type says which pool; all share one here). */
public class ConcurrentResolver {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(int type, Runnable runnable) {
        if (runnable != null) {
            POOL.execute(runnable);
        }
    }
}
