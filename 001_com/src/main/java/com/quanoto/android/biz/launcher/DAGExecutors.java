/*
 * Builds DAGExecutor pools, with or without an interceptor, whose threads take a given priority
 * and are named from a category plus a per-pool counter. Also builds a single-thread scheduled
 * executor named from the category.
 */
package com.quanoto.android.biz.launcher;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DAGExecutors {

    private DAGExecutors() {
    }

    public static DAGExecutor create(final String category, final int core, final int max, final int priority) {
        final int nowPriority = priority;
        return  new DAGExecutor(core, max, null, new ThreadFactory() {
            // Each factory has its own counter, so each pool numbers its threads from 0; category
            // "io" gives io-0, io-1 and so on.
            private AtomicInteger count = new AtomicInteger(0);
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r,  category + "-" + count.getAndIncrement());
                // Thread.setPriority throws IllegalArgumentException for values outside 1..10, so
                // an out-of-range priority fails when a thread is created, not when create() is
                // called.
                thread.setPriority(nowPriority);
                return thread;
            }
        });
    }

    public static DAGExecutor create(final String category, final int core, final int max, final int priority, DAGExecutor.Interceptor interceptor) {
        final int nowPriority = priority;
        return  new DAGExecutor(core, max, interceptor, new ThreadFactory() {
            private AtomicInteger count = new AtomicInteger(0);
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r,  category + "-" + count.getAndIncrement());
                thread.setPriority(nowPriority);
                return thread;
            }
        });
    }

    static ScheduledExecutorService createSingleScheduled(final String category) {
        return Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r,  category + "-scheduled-launcher");
            }
        });
    }
}
