/*
 * Supplies the fallback executor for stages that set none: a fixed pool with an unbounded work
 * queue.
 */
package com.quatavio.launcher.api.launch;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LaunchManagerConfig {
    private static Executor sDefaultExecutor;
    /**
     * For example, 4 processors give 9 threads; core and maximum sizes are equal, so the pool
     * never grows beyond this.
     */
    private static int sCoreThreadNum = Runtime.getRuntime().availableProcessors() * 2 + 1;

    static {
        sDefaultExecutor =
                new ThreadPoolExecutor(sCoreThreadNum, sCoreThreadNum, 60, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>());
    }

    static Executor getDefaultExecutor() {
        return sDefaultExecutor;
    }
}
