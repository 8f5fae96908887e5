/*
 * Supplies the fallback executor a Stage uses when none was configured: one shared fixed-size
 * pool.
 */
package com.quanoto.android.api.launch;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LaunchManagerConfig {

    /**
     * Twice the processor count plus one, for example 17 threads on 8 cores.
     */
    private static int sCoreThreadNum = Runtime.getRuntime().availableProcessors() * 2 + 1;

    // 核心线程数与最大线程数相同的固定大小线程池
    private static Executor sDefaultExecutor = new ThreadPoolExecutor(sCoreThreadNum, sCoreThreadNum, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static Executor getDefaultExecutor() {
        return sDefaultExecutor;
    }

}
