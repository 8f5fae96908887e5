/*
 * Runs submitted IdleTasks one at a time on one worker thread, pacing each run by main-thread
 * idleness. execute numbers a task and queues it by priority. The first call posts to the main
 * thread, which captures its MessageQueue before starting the worker. The worker loops: it
 * registers an IdleHandler and waits up to 500 ms on a latch that the handler releases when the
 * main queue goes idle 200 ms or more after registration. It then takes the best-ranked task and
 * runs it.
 */
package com.quanoto.android.api.idle;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public enum IdleExecutor {
    instance;

    private static final String TAG = "IdleExecutor";
    // 向主线程添加IdleHandler之间的最小时间间隔
    private static final long MIN_IDLE_EXECUTE_INTERVAL = 200;

    // 等待IdleHandler最大的时间，超过主线程频繁繁忙，或者工作线程处理时间过慢，都将导致停顿最长等待此处设定的时间
    private static final long MAX_IDLE_WAITE_TIME = 500;

    /**
     * Stamped onto each task as it is submitted, incremented under the instance lock.
     */
    private int addOrder = 1;
    /**
     * Handed out to tasks as they start running, through getExecuteOrder on the worker thread.
     */
    private int executeOrder = 1;

    /** 线程是否启动 */
    private volatile boolean hasExecutorStarted = false;

    private volatile long executorStartTime = IdleConstants.INVALID;
    /** 主线程空闲计数器，降到0表示主线程空闲 */
    private volatile CountDownLatch latch;

    /** 开始等待的时间，IdleHandler 需在此后至少间隔 MIN_IDLE_EXECUTE_INTERVAL 才会放行 */
    private volatile long startWaitTime = 0;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private MessageQueue mainMessageQueue;

    /** 该队列已优先级排序 */
    private final PriorityBlockingQueue<IdleTask> idleTasks = new PriorityBlockingQueue<>();

    private final MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            // Releases the worker only when a latch exists and at least 200 ms have passed since
            // registerIdle. Returning true keeps the handler for a later idle moment; false
            // removes it.
            if (latch != null && (SystemClock.uptimeMillis() - startWaitTime) >= MIN_IDLE_EXECUTE_INTERVAL) {
                latch.countDown();
                return false;
            }
            return true;
        }
    };

    /**
     * 注册IdleHandler,
     */
    private void registerIdle() {
        startWaitTime = SystemClock.uptimeMillis();
        // 边界上，保证有且只有一个 IdleHandler
        mainMessageQueue.removeIdleHandler(idleHandler);
        mainMessageQueue.addIdleHandler(idleHandler);
    }

    /**
     * 新建latch，再向主线程注册 IdleHandler
     */
    private void waitUntilIdle() {
        if (latch == null) {
            latch = new CountDownLatch(1);
        }

        registerIdle();
        try {
            // On timeout the worker still goes on to take and run a task, so a busy main thread
            // delays each run by at most 500 ms.
            if (latch.await(MAX_IDLE_WAITE_TIME, TimeUnit.MILLISECONDS)) {
                latch = null;
            }
            // await 超时返回 false 时，latch 保留，下次等待继续沿用
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public int getExecuteOrder() {
        return executeOrder++;
    }

    public long getExecutorStartTime() {
        return executorStartTime;
    }

    /**
     * 提交 IdleTask 任务，注意：IdleExecutor 不会对任务做 "重复" 判断功能，同一个任务，如果重复添加多次，在满足条件下会重复执行多次
     * @param idleTask 任务为空，将不会放入任务队列，线程也不会启动
     */
    public void execute(IdleTask idleTask) {
        if (idleTask == null) {
            Log.w(TAG, "idle task add failed! task is null!");
            return;
        }
        synchronized (this) {
            idleTask.order = addOrder ++;
        }
        idleTasks.add(idleTask);
        Log.w(TAG, "add idle task: " + idleTask.getClass().getName());
        Log.w(TAG, Log.getStackTraceString(new Throwable()));
        start();
    }

    /**
     * 启动工作线程
     * 如果重复调用的时候，只启动一次
     */
    public synchronized boolean start() {
        if (hasExecutorStarted) {
            return false;
        }
        hasExecutorStarted = true;
        // 保证在主线程操作 主线程消息队列
        startWorkThread();
        return true;
    }

    private void startWorkThread() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, so Looper.myQueue() is the main queue. It must be set
                // before the worker starts, because waitUntilIdle uses it.
                mainMessageQueue = Looper.myQueue();
                workThread.setName("idleTaskThread");
                workThread.start();
                executorStartTime = SystemClock.uptimeMillis();
            }
        });
    }

    private void takeAndRunTasks() {
        while (true) {
            waitUntilIdle();
            IdleTask idleTask = null;
            try {
                // Blocks while the queue is empty; an interrupt leaves idleTask null, and the loop
                // waits for idleness again.
                idleTask = idleTasks.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (idleTask != null) {
                executeIdleTask(idleTask);
            }
        }
    }

    private void executeIdleTask(IdleTask idleTask) {
        Thread curThread = Thread.currentThread();
        // AGENT tasks lift the worker to at least NORM_PRIORITY, and all others drop it to
        // MIN_PRIORITY; the level persists and is readjusted for each task.
        if (idleTask.priority == IdlePriority.AGENT && curThread.getPriority() < Thread.NORM_PRIORITY) {
            curThread.setPriority(Thread.NORM_PRIORITY);
        }
        if (idleTask.priority != IdlePriority.AGENT && curThread.getPriority() > Thread.MIN_PRIORITY) {
            curThread.setPriority(Thread.MIN_PRIORITY);
        }
        long time = SystemClock.uptimeMillis();
        // An exception thrown by the task propagates out of the loop and ends the worker thread.
        idleTask.run();
        Log.w(TAG, "execute idle task: " + idleTask.getClass().getName() + "  timeCost:" + (SystemClock.uptimeMillis() - time));
    }

    private final Thread workThread = new Thread(new Runnable() {
        @Override
        public void run() {
            takeAndRunTasks();
        }
    });

}
