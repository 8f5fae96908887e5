/*
 * Runs tasks on two ThreadPoolExecutors held by an eagerly created singleton: a low-priority main
 * pool for background work and a normal-priority pool for work that should start now. The static
 * runNow and runInBackground calls and their instance forms all go through addTask. addTask checks
 * the running flag and the input for null, picks a pool, then executes Runnables wrapped in
 * TaskWrap or submits Callables for a Future. When a pool is full, AbortPolicy waits 100 ms, then
 * drops the task (main pool) or resubmits it to the high-priority pool, up to a retry limit.
 * destory shuts both pools down and clears them; resume builds fresh pools and reopens submission.
 */
package com.quatavio.InTimeMonitor.common.util;

import android.os.Process;
import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>Description: 线程池工具类</p>
 */
public class InTimeThreadPool {
    private static final String TAG = "AliThreadPool";
    /**
     * The main pool grows from 5 to 58 threads and the high-priority pool from 5 to 30. Threads
     * above the core count exit after 20 idle seconds, as set in init.
     */
    private static final int MAIN_CORE_POOL_SIZE = 5;
    private static final int MAIN_MAX_POOL_SIZE = 58;
    private static final int HIGH_CORE_POOL_SIZE = 5;
    private static final int HIGH_MAXPOOLSIZE = 30;
    private volatile ThreadPoolExecutor mainThreadpool;//主线程池，线程优先级不高
    private volatile ThreadPoolExecutor highPriorityThreadpool;//高优先级线程池，优先级较高
    /**
     * False after destory, and addTask then drops every new task with a log line. It is volatile
     * so that a change made on one thread is seen by submitters on others.
     */
    private volatile boolean running;
    /**
     * Names main-pool threads with a counter starting at 1 and sets the Java priority to minimum
     * when the thread is created.
     */
    private static final ThreadFactory mainPriorityThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread tread = new LowPriorityThread(r, "LowPriorityAsyncTask #" + mCount.getAndIncrement());
            //thread priority
            tread.setPriority(Thread.MIN_PRIORITY);
            return tread;
        }
    };

    /**
     * Also lowers the OS-level priority to background when the thread starts.
     * Process.setThreadPriority acts on the calling thread, so it has to run inside run() and not
     * in the constructor.
     */
    private static class LowPriorityThread extends Thread {
        private LowPriorityThread(Runnable r, String tag) {
            super(r, tag);
        }

        @Override
        public void run() {

            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

    //较高优先级的线程池地默认线程工厂
    private static final ThreadFactory hightPriorityThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // These threads keep the priority inherited from the thread that creates them.
            return new Thread(r, "HighPriorityAsyncTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * Created when the class loads, so both pools exist before the first call to getInstance.
     */
    private static InTimeThreadPool instance = new InTimeThreadPool();

    public static InTimeThreadPool getInstance() {
        return instance;
    }

    private static AtomicInteger taskCount = new AtomicInteger(0);

    /**
     * Catches exceptions (not Errors) thrown by the wrapped Runnable and logs them instead of
     * letting them reach the worker thread. It also carries the rejectCount that AbortPolicy uses
     * to cap retries.
     */
    private static class TaskWrap implements Runnable {
        private TaskWrap(Runnable realTask) {
            this.realTask = realTask;
        }

        private int taskId = taskCount.get();
        private Runnable realTask;

        public int rejectCount;

        @Override
        public void run() {
            try {
                realTask.run();
            } catch (Exception e) {
                Log.e(TAG, "TaskWrap.run! throw exception!" + e.toString());
            }
        }
    }

    private InTimeThreadPool() {
        this(MAIN_CORE_POOL_SIZE, MAIN_MAX_POOL_SIZE, HIGH_CORE_POOL_SIZE, HIGH_MAXPOOLSIZE);
    }

    /**
     *
     * @param mainCorePoolSize 主线程池的核心线程数量
     * @param mainMaxPoolSize 主线程池的最大数量
     * @param highCorePoolSize 高优先级线程池的核心数量
     * @param highMaxPoolSize 高优先级线程池的最大数量
     */
    private InTimeThreadPool(int mainCorePoolSize, int mainMaxPoolSize, int highCorePoolSize, int highMaxPoolSize) {
        init(mainCorePoolSize, mainMaxPoolSize, highCorePoolSize, highMaxPoolSize);
    }

    /**
     * 初始化主线程池和高优先级线程池
     * @param mainCorePoolSize 主线程池的核心线程数量
     * @param mainMaxPoolSize 主线程池的最大数量
     * @param highCorePoolSize 高优先级线程池的核心数量
     * @param highMaxPoolSize 高优先级线程池的最大数量
     */
    private void init(int mainCorePoolSize, int mainMaxPoolSize, int highCorePoolSize, int highMaxPoolSize) {
        //初始化主线程池
        mainThreadpool = new ThreadPoolExecutor(mainCorePoolSize, mainMaxPoolSize,
                20, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10), //这个队列的长度10
                mainPriorityThreadFactory,
                new AbortPolicy(false) //提交任务，线程池线程数量达到maxPoolSize时，且任务放不进队列时：不处理这个任务
        );
        //初始化高优先级线程池
        highPriorityThreadpool = new ThreadPoolExecutor(highCorePoolSize, highMaxPoolSize,
                20, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(1),//这个队列长度为1
                hightPriorityThreadFactory,
                new AbortPolicy(true)// 提交任务，线程池线程数量达到maxPoolSize时，且任务放不进队列时：重新提交
        );
        // Set last, so that after destory and resume, submissions reopen only once both new pools
        // are assigned.
        running = true;
    }

    /**
     * The static forms delegate to the singleton: runNow uses the high-priority pool and
     * runInBackground the main pool.
     */
    public static void runNow(Runnable runnable) {
        getInstance().runTaskNow(runnable);
    }

    public static <T> Future<T> runNow(Callable<T> callable) {
        return getInstance().runTaskNow(callable);
    }

    public static void runInBackground(Runnable runnable) {
        getInstance().runTaskInBackground(runnable);
    }

    public static <T> Future<T> runInBackground(Callable<T> callable) {
        return getInstance().runTaskInBackground(callable);
    }

    /**
     * 在高优先级线程池中运行Runnable
     */
    public void runTaskNow(Runnable runnable) {
        addTask(runnable, true);
    }

    /**
     * 在高优先级线程池中运行Callable
     */
    public <T> Future<T> runTaskNow(Callable<T> callable) {
        return addTask(callable, true);
    }

    /**
     * 在主线程池中运行Runnable
     */
    public void runTaskInBackground(Runnable runnable) {
        addTask(runnable, false);
    }

    /**
     * 在主线程池中运行Callable
     */
    public <T> Future<T> runTaskInBackground(Callable<T> callable) {
        return addTask(callable, false);
    }

    /**
     * @param runnable
     * @param high
     *      true ： 使用高优先级线程池，线程池任务满的时候，重新提交这个任务
     *      false ：使用主线程池，如果线程池任务满的时候，则放弃这个任务
     */
    private void addTask(Runnable runnable, boolean high) {
        // Tasks submitted after destory are dropped with a log line; a null task or a cleared pool
        // is dropped silently.
        if (!running) {
            Log.e(TAG, "addTask failed! thread pool running is false!");
            return;
        }
        if (runnable == null) {
            return;
        }

        // Example for the main pool: with 5 core threads busy, the next 10 tasks queue, the 16th
        // starts a sixth thread, and once 58 threads run with 10 queued, the 69th goes to
        // AbortPolicy. The high-priority pool queues only 1 task, so it rejects the 32nd
        // concurrent task.
        ThreadPoolExecutor threadpool = high ? highPriorityThreadpool : mainThreadpool;
        if (threadpool == null) {
            return;
        }
        excuteTask(threadpool, runnable, high);

    }

    /**
     * Returns null instead of a Future when the pool is stopped, the callable is null or the pool
     * is cleared, so callers have to check the result.
     */
    private <T> Future<T> addTask(Callable<T> callable, boolean high) {
        if (!running) {
            Log.e(TAG, "addTask failed! thread pool running is false!");
            return null;
        }
        if (callable == null) {
            return null;
        }
        ThreadPoolExecutor threadpool = high ? highPriorityThreadpool : mainThreadpool;
        if (threadpool == null) {
            return null;
        }
        return submitTask(threadpool, callable, high);
    }

    public void resume() {
        // Builds new pools with the default sizes and sets running back to true.
        init(MAIN_CORE_POOL_SIZE, MAIN_MAX_POOL_SIZE, HIGH_CORE_POOL_SIZE, HIGH_MAXPOOLSIZE);
    }

    public void destory() {
        // running is cleared first so that new addTask calls stop before the pools go away.
        // shutdownNow interrupts running workers and discards queued tasks without running them.
        running = false;
        ThreadPoolExecutor high = highPriorityThreadpool;
        ThreadPoolExecutor main = mainThreadpool;
        if (high != null) {
            high.shutdownNow();
        }
        if (main != null) {
            main.shutdownNow();
        }
        highPriorityThreadpool = null;
        mainThreadpool = null;
    }

    /**
     * 占位用的空任务，核心线程全被占用时先提交再移除
     */
    class EmptyTask implements Runnable {
        @Override
        public void run() {
        }
    }

    private void excuteTask(ThreadPoolExecutor threadpool, Runnable runnable, boolean high) {
        //当核心线程全被占用，且是高优先级的任务队列
        if (threadpool.getActiveCount() == threadpool.getCorePoolSize() && high) {
            // With every core thread active in the high pool, execute() on the empty task either
            // queues it (the queue holds 1), in which case remove takes it back out, or finds the
            // queue full and starts an extra non-core thread. That thread finishes the empty task
            // at once and is then free for the real task submitted next. At 30 threads, the empty
            // task is rejected like any other.
            EmptyTask task = new EmptyTask();
            //先提交一个空任务
            threadpool.execute(task);
            //再把这个空任务从队列中移除
            threadpool.remove(task);
        }
        // A TaskWrap passed back in by a retry is executed as is, so its rejectCount survives;
        // anything else is wrapped fresh with a count of 0.
        if (runnable instanceof TaskWrap) {
            threadpool.execute(runnable);
        } else {
            threadpool.execute(new TaskWrap(runnable));
        }
    }

    private <T> Future<T> submitTask(ThreadPoolExecutor threadpool, Callable<T> callable, boolean high) {
        // Same warm-up step as excuteTask. submit wraps the Callable in a FutureTask, so a
        // rejection reaches AbortPolicy as a Future rather than a TaskWrap.
        if (threadpool.getActiveCount() == threadpool.getCorePoolSize() && high) {
            EmptyTask task = new EmptyTask();
            threadpool.execute(task);
            threadpool.remove(task);
        }
        return threadpool.submit(callable);
    }


    /**
     * Rejection handler for both pools: retry is true for the high-priority pool and false for the
     * main pool.
     */
    private static class AbortPolicy implements RejectedExecutionHandler {
        private boolean retry;

        public AbortPolicy(boolean retry) {
            this.retry = retry;
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            try {
                // Blocks the submitting thread for 100 ms on every rejection, in both pools.
                // Without retry the task is then dropped; a dropped Future is cancelled.
                Thread.sleep(100);
            } catch (Exception e) {
                // Restores the interrupt flag instead of propagating it, so the rejection logic
                // below still runs.
                Thread.currentThread().interrupt();
            }
            if (retry) {
                Log.e(TAG, "retry Task!");
                // A FutureTask from submitTask is not a TaskWrap, so its first retry goes through
                // runNow, which wraps it; from then on the wrapper's count applies.
                if (r != null && r instanceof TaskWrap) {
                    TaskWrap retryTask = (TaskWrap)r;
                    // rejectCount starts at 0 and is checked before it is incremented, so a task
                    // is resubmitted 11 times (counts 0 to 10) and abandoned on its 12th
                    // rejection. A wrapped Future is then cancelled, so callers of get() receive a
                    // CancellationException.
                    if (retryTask.rejectCount > 10) {
                        Log.e(TAG, "task has rejected more than 10 times");
                        if (retryTask.realTask instanceof Future) {
                            ((Future<?>) retryTask.realTask).cancel(false);
                        }
                        return;
                    } else {
                        retryTask.rejectCount++;
                        Log.e(TAG, "task reject count:" + retryTask.rejectCount);
                        // rejectedExecution runs on the thread that called execute, so each retry
                        // adds another 100 ms wait there and may re-enter this handler
                        // recursively.
                        runNow(retryTask);
                    }
                } else {
                    runNow(r);
                }
            } else if (r instanceof Future) {
                ((Future<?>) r).cancel(false);
            }
        }
    }
}
