/* Stand-in for the schedule kit (com.alibaba.android.schedule.*): a named fixed thread pool. See README. */
package com.alibaba.android.schedule;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs submitted work on at most {@code threads} threads named after the scheduler.
 */
public class MegaScheduler {
    private final ExecutorService executor;

    public MegaScheduler(final String name, int threads) {
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newFixedThreadPool(Math.max(1, threads), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
