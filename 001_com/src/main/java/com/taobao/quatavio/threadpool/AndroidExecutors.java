/*
 * Builds the thread pools and main-thread executor that MwExecutor hands out, sizing them from the
 * processor count read once at class load. The bounded pool has a fixed thread ceiling and queues
 * any overflow. The scheduled pool uses a small core size, and both pools let idle threads expire.
 * The UI executor posts work to a Handler on the main Looper.
 */
package com.taobao.quatavio.threadpool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class AndroidExecutors {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Clamped to the range 2..4. With 8 processors, min(7, 4) = 4. With 2 processors, min(1, 4) =
     * 1, which is then raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final long KEEP_ALIVE_TIME = 1L;

    private AndroidExecutors() {
        // no instance
    }

    public static ExecutorService newCachedThreadPool(ThreadFactory tf) {
        // Core and maximum sizes are equal and the queue is unbounded. So at most MAX_POOL_SIZE
        // threads run (17 on 8 processors), and extra tasks wait in the queue instead of being
        // rejected.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(MAX_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), tf);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static ScheduledExecutorService newScheduledThreadPool(ThreadFactory tf) {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE, tf);
        // allowCoreThreadTimeOut throws IllegalArgumentException when the keep-alive is not
        // positive, so a zero value is raised to 10 ms first.
        if (executor.getKeepAliveTime(TimeUnit.MILLISECONDS) <= 0) {
            executor.setKeepAliveTime(10, TimeUnit.MILLISECONDS);
        }
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static UiThreadExecutor uiThread() {
        return new UiThreadExecutor();
    }

    public static class UiThreadExecutor implements Executor {
        private final Handler uiHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            uiHandler.post(r);
        }

        public void executeDelayed(Runnable r, int delayMillis) {
            uiHandler.postDelayed(r, delayMillis);
        }
    }
}
