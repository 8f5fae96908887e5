/*
 * Runs Runnable and Callable tasks on two ThreadPoolExecutors owned by one static instance: a high
 * priority pool used by runNow and runTaskNow, and a background pool of lowered-priority threads
 * used by runInBackground and runTaskInBackground. Each call goes through addTask, which checks
 * the running flag and picks the pool; excuteTask then wraps Runnables in TaskWrap, and submitTask
 * hands Callables to submit. AbortPolicy resubmits tasks rejected by the high pool and cancels
 * Futures rejected by the background pool. destory stops both pools and makes addTask refuse work
 * until resume builds new ones.
 */
package com.quanoto.android.utils;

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
 * Thread pool with a high priority executor and a low priority background executor.
 */
public class InTimeThreadPool {
    private static final String TAG = "InTimeThreadPool";

    /**
     * Numbers threads from 1 and gives each one Java MIN_PRIORITY; LowPriorityThread.run adds the
     * Android background priority once the thread starts.
     */
    private static final ThreadFactory mainPriorityThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable runnable) {
            Thread t = new LowPriorityThread(runnable, "LowPriorityAsyncTask #" + mCount.getAndIncrement());
            t.setPriority(Thread.MIN_PRIORITY);
            return t;
        }
    };
    private static final ThreadFactory hightPriorityThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "HighPriorityAsyncTask #" + mCount.getAndIncrement());
        }
    };

    private static final int HIGH_CORE_POOL_SIZE = 5;
    private static final int HIGH_MAXPOOLSIZE = 30;
    private static final int MAIN_CORE_POOL_SIZE = 5;
    private static final int MAIN_MAX_POOL_SIZE = 58;

    /**
     * These are the queue capacities that init reads. A pool grows past its core size only when
     * its queue is full. So the background pool runs 5 threads, queues 10 tasks, then grows to 58
     * threads and rejects the 69th task in flight. The high pool queues only 1 task and rejects
     * the 32nd.
     */
    private int MAIN_QUEUE_POOL_SIZE = 10;
    private int HIGHT_PRIORITY_QUEUE_POOL_SIZE = 1;

    private volatile ThreadPoolExecutor mainThreadpool;
    private volatile ThreadPoolExecutor highPriorityThreadpool;

    /**
     * Built during class loading, after the thread factories above. Static fields are set in
     * textual order, so factories declared below this line would still be null in init, and the
     * executor constructor would throw.
     */
    private static InTimeThreadPool instance = new InTimeThreadPool();
    private static AtomicInteger taskCount = new AtomicInteger(0);

    private volatile boolean running;

    private InTimeThreadPool(int mainCorePoolSize, int mainMaxPoolSize, int highCorePoolSize, int highMaxPoolSize) {
        init(mainCorePoolSize, mainMaxPoolSize, highCorePoolSize, highMaxPoolSize);
    }

    public static InTimeThreadPool instance() {
        return instance;
    }

    private InTimeThreadPool() {
        this(MAIN_CORE_POOL_SIZE, MAIN_MAX_POOL_SIZE, HIGH_CORE_POOL_SIZE, HIGH_MAXPOOLSIZE);
    }

    private void init(int mainCorePoolSize, int mainMaxPoolSize, int highCorePoolSize, int highMaxPoolSize) {

        mainThreadpool = new ThreadPoolExecutor(mainCorePoolSize, mainMaxPoolSize, 20, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(MAIN_QUEUE_POOL_SIZE), mainPriorityThreadFactory,
                new AbortPolicy(false));

        highPriorityThreadpool = new ThreadPoolExecutor(highCorePoolSize, highMaxPoolSize, 20, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(HIGHT_PRIORITY_QUEUE_POOL_SIZE), hightPriorityThreadFactory,
                new AbortPolicy(true));

        running = true;
    }


    public static void runNow(Runnable runnable) {
        InTimeThreadPool.instance().runTaskNow(runnable);
    }

    public static <T> Future<T> runNow(Callable<T> callable) {
        return InTimeThreadPool.instance().runTaskNow(callable);
    }

    public static void runInBackground(Runnable runnable) {
        InTimeThreadPool.instance().runTaskInBackground(runnable);
    }

    public static <T> Future<T> runInBackground(Callable<T> callable) {
        return InTimeThreadPool.instance().runTaskInBackground(callable);
    }


    /**
     * task will execute at once
     */
    public void runTaskNow(Runnable r) {
        addTask(r, true);
    }

    public <T> Future<T> runTaskNow(Callable<T> task) {
        return addTask(task, true);
    }


    /**
     * task will execute at the background
     */
    public void runTaskInBackground(Runnable r) {
        addTask(r, false);
    }


    public <T> Future<T> runTaskInBackground(Callable<T> task) {
        return addTask(task, false);
    }


    /**
     * add thread task
     */
    private void addTask(Runnable r, boolean isHighPriority) {
        if (!running) {
            Log.e(TAG, "addTask failed! thread pool running is false!");
            return;
        }

        if (r == null)
            return;

        final ThreadPoolExecutor curPool = isHighPriority ? highPriorityThreadpool : mainThreadpool;
        if (curPool == null)
            return;
        excuteTask(curPool, r, isHighPriority);
    }


    /**
     * Returns null rather than a Future when the pool is stopped, the callable is null or the pool
     * is gone. Callers must check the result before calling get.
     */
    private <T> Future<T> addTask(Callable<T> callable, boolean ishighPriority) {
        if (!running) {
            Log.e(TAG, "addTask failed! thread pool running is false!");
            return null;

        }

        if (callable == null) {
            return null;
        }

        final ThreadPoolExecutor curPool = ishighPriority ? highPriorityThreadpool : mainThreadpool;
        if (curPool == null) {
            return null;
        }

        return submitTask(curPool, callable, ishighPriority);
    }


    public void resume() {
        init(MAIN_CORE_POOL_SIZE, MAIN_MAX_POOL_SIZE, HIGH_CORE_POOL_SIZE, HIGH_MAXPOOLSIZE);
    }

    /**
     * Clears running first so later addTask calls return early. shutdownNow interrupts running
     * workers and discards queued tasks without running them.
     */
    public void destory() {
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

    private void excuteTask(ThreadPoolExecutor curThreadPool, Runnable r, boolean isHighPriority) {
        // all core threads busy: push an empty task through the pool before a high priority task
        if (curThreadPool.getActiveCount() == curThreadPool.getCorePoolSize()) {
            if (isHighPriority) {
                EmptyTask clearTask = new EmptyTask();
                curThreadPool.execute(clearTask);
                curThreadPool.remove(clearTask);
            }
        }

        // A TaskWrap coming back from AbortPolicy keeps its rejectCount across retries. Any other
        // Runnable gets a new wrap that counts from 0.
        if (r instanceof TaskWrap) {
            curThreadPool.execute(r);
        } else {
            Runnable taskWrap = new TaskWrap(r);
            curThreadPool.execute(taskWrap);
        }
    }


    private <T> Future<T> submitTask(ThreadPoolExecutor curThreadPool, Callable<T> callable, boolean isHighPriority) {
        // all core threads busy: push an empty task through the pool before a high priority task
        if (curThreadPool.getActiveCount() == curThreadPool.getCorePoolSize()) {
            if (isHighPriority) {
                EmptyTask clearTask = new EmptyTask();
                curThreadPool.execute(clearTask);
                curThreadPool.remove(clearTask);
            }
        }
        // submit wraps the Callable in a FutureTask, so AbortPolicy sees that FutureTask on
        // rejection. The background policy cancels it; the high policy wraps it in a TaskWrap
        // through runNow.
        return curThreadPool.submit(callable);
    }

    private static class AbortPolicy implements RejectedExecutionHandler {
        private boolean retry;

        public AbortPolicy(boolean retry) {
            this.retry = retry;
        }

        /**
         * Runs on the thread that called execute or submit, which is held for 100 ms per
         * rejection. Retries re-enter runNow from inside this call, so they nest on one stack. A
         * TaskWrap is resubmitted while rejectCount is 0 to 10. On the rejection after its 11th
         * retry it is dropped, and realTask is cancelled if it is a Future.
         */
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
            // sleep 100ms when task is rejected by thread pool
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                Thread.currentThread().interrupt();
            }
            // Without retry, a rejected FutureTask is cancelled, so its get throws
            // CancellationException instead of blocking. A rejected TaskWrap is simply not run.
            if (retry) {
                Log.e(TAG, "retry Task!");
                if (runnable != null && runnable instanceof TaskWrap) {
                    TaskWrap tw = (TaskWrap) runnable;
                    if (tw.rejectCount > 10) {
                        Log.e(TAG, "task has rejected more than 10 times");
                        if (tw.realTask instanceof Future) {
                            ((Future<?>) tw.realTask).cancel(false);
                        }
                        return;
                    }
                    tw.rejectCount++;
                    Log.e(TAG, "task reject count:" + tw.rejectCount);
                    InTimeThreadPool.runNow(tw);
                } else {
                    InTimeThreadPool.runNow(runnable);
                }
            } else if (runnable instanceof Future) {
                ((Future<?>) runnable).cancel(false);
            }
        }

    }

    class EmptyTask implements Runnable {

        public void run() {
        }

    }

    private static class TaskWrap implements Runnable {
        private int taskId;
        private Runnable realTask;
        public int rejectCount;

        private TaskWrap(Runnable r) {
            taskId = taskCount.get();
            this.realTask = r;
        }

        @Override
        public void run() {
            // Catching Exception keeps one failing task from ending the worker thread; Errors
            // still propagate.
            try {
                realTask.run();
            } catch (Exception e) {
                Log.e(TAG, "TaskWrap.run! throw exception!" + e.toString());
            }
        }

    }

    private static class LowPriorityThread extends Thread {
        private LowPriorityThread(Runnable runnable, String name) {
            super(runnable, name);
        }

        @Override
        public void run() {
            // setThreadPriority with no thread id applies to the calling thread. It therefore has
            // to run here on the new thread, not in the constructor, which runs on the creating
            // thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

}
