/*
 * Provides a single-thread executor for statistics work, created only when the nested holder's
 * EXECUTOR is first read, so tasks run one at a time in submission order.
 */
package com.quatavio.launcher.biz.statistics;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

class LazyExecutor {

    static class Startup {
        static final ExecutorService EXECUTOR =
                Executors.newSingleThreadExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(@NonNull Runnable r) {
                        return new Thread(r, "debug-launcher-statistics");
                    }
                });
    }
}
