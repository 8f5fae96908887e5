/*
 * Runs tasks on one of two process-wide thread pools: a high pool for runNow calls and a
 * low-priority main pool for runInBackground calls. Runnables are wrapped in TaskWrap so an
 * exception is logged instead of ending the worker. Callables are handed to submit and come back
 * as a Future. Rejected work goes to AbortPolicy: on the high pool it is resubmitted through
 * runNow up to a retry limit, and on the main pool it is dropped or cancelled. destory stops both
 * pools and refuses new tasks until resume builds them again.
 */
package com.quanoto.android.common.compat;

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

public class InTimeThreadPool {
    private static final String TAG = "AliThreadPool";
    /**
     * Main pool: 5 core threads, then 10 queued tasks, then extra threads up to 58, so 68 tasks
     * can be in flight before rejection.
     */
    private static final int MAIN_CORE_POOL_SIZE = 5;
    private static final int MAIN_MAX_POOL_SIZE = 58;
    /**
     * High pool: 5 core threads, a 1-slot queue, then extra threads up to 30, so 31 tasks can be
     * in flight before rejection.
     */
    private static final int HIGH_CORE_POOL_SIZE = 5;
    private static final int HIGH_MAXPOOLSIZE = 30;
    /**
     * Each thread gets Java priority 1 and is a LowPriorityThread, which also lowers its OS
     * priority when it starts; thread names are numbered from 1 for each factory.
     */
    private static final ThreadFactory mainPriorityThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount=new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread t = new LowPriorityThread(runnable, "LowPriorityAsyncTask #" + mCount.getAndIncrement());
            t.setPriority(1);
            return t;
        }
    };
    private static final ThreadFactory hightPriorityThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount=new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "HighPriorityAsyncTask #" + mCount.getAndIncrement());
        }
    };
    /**
     * Built eagerly when the class loads, with the default sizes; the constructors are private, so
     * this is the only instance.
     */
    private static InTimeThreadPool instance = new InTimeThreadPool();
    private volatile ThreadPoolExecutor highPriorityThreadpool;
    private volatile ThreadPoolExecutor mainThreadpool;
    private static AtomicInteger taskCount = new AtomicInteger(0);
    /**
     * Set true by init and false by destory; both addTask overloads check it before touching an
     * executor.
     */
    private volatile boolean running;


    public static InTimeThreadPool instance() {
        return instance;
    }

    private InTimeThreadPool() {
        this(MAIN_CORE_POOL_SIZE, MAIN_MAX_POOL_SIZE, HIGH_CORE_POOL_SIZE, HIGH_MAXPOOLSIZE);
    }

    private InTimeThreadPool(int mainCorePoolSize, int mainMaxPoolSize, int highCorePoolSize, int highMaxPoolSize) {
        init(mainCorePoolSize, mainMaxPoolSize, highCorePoolSize, highMaxPoolSize);
    }

    private void init(int mainCorePoolSize, int mainMaxPoolSize, int highCorePoolSize, int highMaxPoolSize) {
        // Threads above the core size exit after 20 seconds idle.
        mainThreadpool = new ThreadPoolExecutor(mainCorePoolSize, mainMaxPoolSize, 20L, TimeUnit.SECONDS, new LinkedBlockingQueue(10), mainPriorityThreadFactory, new AbortPolicy(false));
        highPriorityThreadpool = new ThreadPoolExecutor(highCorePoolSize, highMaxPoolSize, 20L, TimeUnit.SECONDS, new ArrayBlockingQueue(1), hightPriorityThreadFactory, new AbortPolicy(true));
        running = true;
    }


    /**
     * Static shortcuts: runNow goes to the high pool and runInBackground goes to the main pool.
     */
    public static void runNow(Runnable runable) {
        instance().runTaskNow(runable);
    }

    public static <T> Future<T> runNow(Callable<T> callable) {
        return instance().runTaskNow(callable);
    }

    public static void runInBackground(Runnable runable) {
        instance().runTaskInBackground(runable);
    }

    public static <T> Future<T> runInBackground(Callable<T> callable) {
        return instance().runTaskInBackground(callable);
    }

    public void runTaskNow(Runnable runable) {
        addTask(runable, true);
    }

    public <T> Future<T> runTaskNow(Callable<T> callable) {
        return addTask(callable, true);
    }

    public void runTaskInBackground(Runnable runable) {
        addTask(runable, false);
    }

    public <T> Future<T> runTaskInBackground(Callable<T> callable) {
        return addTask(callable, false);
    }

    /**
     * Returns without running the task when the pool is stopped (logged), when the task is null,
     * or when the executor is null.
     */
    private void addTask(Runnable runable, boolean ishigh) {
        if(!running){
            Log.e(TAG, "addTask failed! thread pool running is false!");
            return;
        }
        if(runable == null){
            return;
        }

        // Reads the volatile field into a local once, so a destory that nulls it between the check
        // and the use cannot cause a NullPointerException.
        ThreadPoolExecutor executor = ishigh ? highPriorityThreadpool : mainThreadpool;
        if (executor == null) {
            return;
        }
        excuteTask(executor, runable, ishigh);

    }

    /**
     * Returns null in the same three cases as the Runnable overload, so callers must null-check
     * the Future.
     */
    private <T> Future<T> addTask(Callable<T> callable, boolean ishigh) {
        if(!running){
            Log.e(TAG, "addTask failed! thread pool running is false!");
            return null;
        }
        if(callable == null){
            return null;
        }

        ThreadPoolExecutor executor = ishigh ? highPriorityThreadpool : mainThreadpool;
        if (executor == null) {
            return null;
        }
        return submitTask(executor, callable, ishigh);
    }

    /**
     * Recreates both executors with the default sizes and sets running back to true, after which
     * addTask accepts work again.
     */
    public void resume() {
        init(MAIN_CORE_POOL_SIZE, MAIN_MAX_POOL_SIZE, HIGH_CORE_POOL_SIZE, HIGH_MAXPOOLSIZE);
    }

    /**
     * running is cleared first so new addTask calls are refused; shutdownNow interrupts running
     * tasks and discards queued ones.
     */
    public void destory(){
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

    private void excuteTask(ThreadPoolExecutor executor, Runnable runable, boolean ishigh) {
        // Runs only when active threads exactly equal the core size on the high pool. If the
        // 1-slot queue is already full, executing the empty task starts an extra worker, which
        // stays to take queued work; if the task is queued instead, remove takes it back out.
        if (executor.getActiveCount() == executor.getCorePoolSize() && ishigh) {
            final EmptyTask ept = new EmptyTask();
            executor.execute(ept);
            executor.remove(ept);
        }
        // A TaskWrap coming back from a retry is executed as-is, so its rejectCount carries over
        // instead of restarting at 0.
        if (runable instanceof TaskWrap){
            executor.execute(runable);
        } else {
            executor.execute(new TaskWrap(runable));
        }

    }

    private <T> Future<T> submitTask(ThreadPoolExecutor executor, Callable<T> callable, boolean ishigh) {
        if (executor.getActiveCount() == executor.getCorePoolSize() && ishigh) {
            final EmptyTask ept = new EmptyTask();
            executor.execute(ept);
            executor.remove(ept);
        }
        // submit wraps the callable in a FutureTask rather than a TaskWrap, so any exception is
        // kept in the Future instead of being logged.
        return executor.submit(callable);
    }

    /**
     * Called by execute on the submitting thread when a pool is full. On the main pool a rejected
     * Future is cancelled, so runInBackground(Callable) returns a cancelled Future, and a rejected
     * TaskWrap is simply dropped.
     */
    private static class AbortPolicy implements RejectedExecutionHandler {
        private boolean retry;

        public AbortPolicy(boolean retry) {
            this.retry = retry;
        }

        @Override
        public void rejectedExecution(Runnable runable, ThreadPoolExecutor threadPoolExecutor) {
            try {
                // Blocks the submitting thread for 100 ms on every rejection; if the sleep is
                // interrupted, the interrupt flag is restored.
                Thread.sleep(100);
            } catch (Exception e) {
                Thread.currentThread().interrupt();
            }

            //高优先级线程池需要重试
            if (retry) {
                Log.e(TAG, "retry Task!");
                // Trace: rejectCount goes 0 to 11 over eleven retries, and the twelfth rejection
                // sees 11 > 10 and drops the task, so about 1.2 s of sleeping in total.
                if (runable != null && runable instanceof TaskWrap) {
                    TaskWrap taskWrap = (TaskWrap) runable;
                    if (taskWrap.rejectCount > 10) {
                        Log.e(TAG, "task has rejected more than 10 times");
                        if (taskWrap.realTask instanceof Future) {
                            ((Future<?>) taskWrap.realTask).cancel(false);
                        }
                        return;
                    }
                    taskWrap.rejectCount++;
                    Log.e(TAG, "task reject count:" + taskWrap.rejectCount);
                    // Resubmits through runNow on the same call stack, so every retry goes back to
                    // the high pool and nests inside this handler; it is dropped if destory ran in
                    // the meantime.
                    InTimeThreadPool.runNow(taskWrap);
                } else {
                    // Anything else, such as the FutureTask from submit or an EmptyTask, is
                    // wrapped in a new TaskWrap starting at count 0.
                    InTimeThreadPool.runNow(runable);
                }
            } else if (runable instanceof Future) {
                ((Future<?>) runable).cancel(false);
            }

        }
    }

    /**
     * Does nothing; used only as a placeholder task in excuteTask and submitTask.
     */
    class EmptyTask implements Runnable {
        @Override
        public void run() {
        }
    }

    /**
     * Wraps a Runnable so the pool runs it safely; the high pool's rejection handler reads and
     * updates rejectCount on it.
     */
    private static class TaskWrap implements Runnable {

        private Runnable realTask;
        private int taskId = InTimeThreadPool.taskCount.get();
        public int rejectCount;

        private TaskWrap(Runnable task) {
            this.realTask = task;
        }

        @Override
        public void run() {
            // Catches only Exception, so an Error still ends the worker thread.
            try {
                realTask.run();
            }catch (Exception e){
                Log.e(TAG, "TaskWrap.run! throw exception!" + e.toString());
            }
        }
    }

    private static class LowPriorityThread extends Thread{
        private LowPriorityThread(Runnable runnable, String name){
            super(runnable, name);
        }

        @Override
        public void run() {
            // setThreadPriority applies to the calling thread, so it must run here on the worker
            // itself and not in the factory.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }
}
