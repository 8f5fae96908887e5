/*
 * Runs queued IdleTasks one at a time on a single background thread, each only after the main
 * thread's message queue has gone idle or a wait limit has passed. execute() stamps an add order,
 * enqueues the task and, on the first call, starts the executor through start(). start() posts to
 * the main thread to capture its MessageQueue before launching the worker. The worker loops:
 * waitUntilIdle() registers the idle handler and waits on the latch that handler releases. The
 * highest-ranked task is then taken from the priority queue and run, with the thread priority set
 * from the task's level.
 */
package com.quatavio.launcher.api.idle;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public enum  IdleExecutor {
    instance;
    
    private static final String TAG = "IdleExecutor";
    
    /**
     * Longest wait, in ms, for the main queue to go idle; after it the next task runs anyway.
     */
    private static final long MAX_IDLE_WAITE_TIME = 500;
    
    private static final long MIN_IDLE_EXECUTE_INTERVAL = 200;
    
    private int addOrder = 1;
    
    private int executeOrder = 1;
    
    private volatile boolean hasExecutorStarted = false;
    
    private volatile long executorStartTime = IdleConstants.INVALID;
    
    private volatile long startWaitTime = 0;
    
    private Handler mainHandler;
    
    private MessageQueue mainMessageQueue;
    
    private final PriorityBlockingQueue<IdleTask> idleTasks;
    
    private volatile CountDownLatch latch;
    
    private final MessageQueue.IdleHandler idleHandler
            = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            // Fires only on an idle that comes at least 200 ms after registerIdle stamped
            // startWaitTime. If registered at 1000, an idle at 1150 keeps the handler (returns
            // true), and an idle at 1250 releases the latch and removes it (returns false).
            if (latch != null
                    && SystemClock.uptimeMillis() - startWaitTime >= MIN_IDLE_EXECUTE_INTERVAL) {
                latch.countDown();
                return false;
            }
            
            return true;
        }
    };
    
    private final Thread workThread;

    IdleExecutor() {
        mainHandler = new Handler(Looper.getMainLooper());
        idleTasks = new PriorityBlockingQueue<>();
        workThread = new Thread(new Runnable() {
            @Override
            public void run() {
                takeAndRunTasks();
            }
        });
    }
    
    private void executeIdleTask(IdleTask task) {
        Thread curThread = Thread.currentThread();
        // The worker thread is reused, so its priority is adjusted per task: AGENT tasks run at
        // normal priority or above, and every other level runs at minimum.
        if (task.priority == IdlePriority.AGENT && curThread.getPriority() < Thread.NORM_PRIORITY) {
            curThread.setPriority(Thread.NORM_PRIORITY);
        }

        if (task.priority != IdlePriority.AGENT && curThread.getPriority() > Thread.MIN_PRIORITY) {
            curThread.setPriority(Thread.MIN_PRIORITY);
        }

        long start = SystemClock.uptimeMillis();
        task.run();
        long end = SystemClock.uptimeMillis();
        Log.w(TAG, "execute idle task: "
                + task.getClass().getName() + "  timeCost:"+(end - start));
    }
    
    private void registerIdle() {
        startWaitTime = SystemClock.uptimeMillis();
        // Removing first keeps the handler from being registered twice when a previous wait timed
        // out with it still attached.
        mainMessageQueue.removeIdleHandler(idleHandler);
        mainMessageQueue.addIdleHandler(idleHandler);
    }

    private void startWorkThread() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, so this is the main looper's queue. It is set before
                // the worker starts because the worker's first step registers on it.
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
            IdleTask exeTask = null;
            
            try {
                exeTask = idleTasks.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            
            if (exeTask != null) {
                executeIdleTask(exeTask);
            }
        }
    }

    private void waitUntilIdle() {
        if (latch == null) {
            latch = new CountDownLatch(1);
        }

        registerIdle();

        try {
            // On timeout the latch is kept, so a countdown that arrives later lets the next wait
            // return at once.
            if (latch.await(MAX_IDLE_WAITE_TIME, TimeUnit.MILLISECONDS)) {
                latch = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void execute(IdleTask task) {
        if (task == null) {
            Log.w(TAG, "idle task add failed! task is null!");
            return;
        }
        
        synchronized (this) {
            task.order = addOrder++;
        }
        idleTasks.add(task);
        Log.w(TAG, "add idle task: " + task.getClass().getName());
        Log.w(TAG,Log.getStackTraceString(new Throwable()));
        start();
    }
    
    public int getExecuteOrder() {
        return executeOrder++;
    }
    
    public long getExecutorStartTime() {
        return executorStartTime;
    }
    
    public synchronized boolean start() {
        boolean ret = false;
        
        if (!hasExecutorStarted) {
            ret = true;
            hasExecutorStarted = true;
            startWorkThread();
        }
        
        return ret;
    }
}
