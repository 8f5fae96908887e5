/*
 * Runs a Runnable inline when no queue is set or the current thread's queue equals the target, and
 * otherwise posts it with async; the no-argument constructor binds to the creating thread's
 * default queue.
 */
package com.taobao.android.dispatchqueue;

import org.jetbrains.annotations.NotNull;

/**
 * can run as dispatchQueue
 */
public class RunQueueContext {
    private Queue queue;

    public RunQueueContext() {
        this(DispatchUtil.getDefaultQueue());
    }

    public RunQueueContext(@NotNull Queue queue) {
        this.queue = queue;
    }


    public void run(Runnable runnable) {
        Queue currentQueue = DispatchUtil.getCurrentQueue();

        if (queue == null) {
            runnable.run();
            return;
        }

        if (queue.equals(currentQueue)) {
            runnable.run();
            return;
        }

        queue.async(runnable);
    }
}
