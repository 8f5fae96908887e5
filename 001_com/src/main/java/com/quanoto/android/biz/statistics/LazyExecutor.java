/*
 * Holds one lazily created single-thread executor: Startup's class initializer builds it on first
 * use of EXECUTOR, so tasks run one at a time in submission order.
 */
package com.quanoto.android.biz.statistics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

class LazyExecutor {
    static class Startup {
        static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "debug-launcher-statistics");
            }
        });
    }
}
