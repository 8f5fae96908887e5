/*
 * Wraps a ThreadPoolExecutor, sized from the processor count, behind IThreadPool. Each instance
 * builds its own executor through getDefaultExecutor. Every executor gets the one static factory
 * from getThreadFactory, so thread numbers keep counting up across pools.
 */
package com.taobao.quatavio.etc.initschedulercomimpl;

import com.alibaba.android.common.IThreadPool;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool implements IThreadPool {

    public final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Clamps to 2..4: with 8 processors min(7, 4) = 4; with 2 processors min(1, 4) = 1, raised to
     * 2.
     */
    public final static int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    public final static int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    public final static int KEEP_ALIVE_SECONDS = 60;
    public static ThreadFactory sThreadFactory;

    /**
     * thread pool's instance
     */
    public ExecutorService pool;

    public ThreadPool() {
        pool = getDefaultExecutor();
    }

    public static ExecutorService getDefaultExecutor() {
        // ThreadPoolExecutor starts threads past the core count only when the queue refuses a
        // task, and this unbounded queue never refuses one.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), getThreadFactory());
        // Lets even core threads end after 60 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static ThreadFactory getDefaultThreadFactory() {
        return new ThreadFactory() {

            public final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable paramRunnable) {
                return new Thread(paramRunnable, "Alpha Thread #" + this.mCount.getAndIncrement());
            }

        };
    }

    public static ThreadFactory getThreadFactory() {
        // The first call creates the factory and caches it here; later calls return that same one.
        if (sThreadFactory == null) {
            sThreadFactory = getDefaultThreadFactory();
        }
        return sThreadFactory;
    }

    @Override
    public void shutdown() {
        pool.shutdown();
    }

    @Override
    public <T> Future<T> submit(Callable<T> task, int priority) {
        // The priority argument is not used by either overload; tasks run in the queue's arrival
        // order.
        return pool.submit(task);
    }

    @Override
    public Future<?> submit(Runnable task, int priority) {
        return pool.submit(task);
    }
}
