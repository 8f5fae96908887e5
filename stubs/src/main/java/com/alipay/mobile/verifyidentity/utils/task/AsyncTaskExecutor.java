/* Stand-in for the verify-identity SDK (com.alipay.mobile.verifyidentity.*). See README. */
package com.alipay.mobile.verifyidentity.utils.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/** Runs the SDK's background work on one daemon thread. */
public class AsyncTaskExecutor {

    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "VIAsyncTask");
            t.setDaemon(true);
            return t;
        }
    });

    public static AsyncTaskExecutor getInstance() {
        return INSTANCE;
    }

    /** Runs task after delay; name describes it (for logs). */
    public ScheduledFuture<?> schedule(Runnable task, String name, long delay, TimeUnit unit) {
        return executor.schedule(task, delay, unit);
    }
}
