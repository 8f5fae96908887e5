/* Stand-in for the dispatch-queue library (com.taobao.android.dispatchqueue.queue/group/once): queues on real threads and loopers, groups, once-only blocks. */
package com.taobao.android.dispatchqueue.queue;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One timer thread that holds delayed blocks until they are due.
 */
public final class DelayQueueProcessor {

    private static final DelayQueueProcessor INSTANCE = new DelayQueueProcessor();

    private final ScheduledExecutorService scheduler =
            new ScheduledThreadPoolExecutor(1, new QueueThreadFactory("dispatchqueue-delay"));

    private DelayQueueProcessor() {
    }

    public static DelayQueueProcessor getInstance() {
        return INSTANCE;
    }

    /**
     * Calls the block on the timer thread once the delay has elapsed.
     */
    public <V> ScheduledFuture<V> schedule(Callable<V> block, long delay, TimeUnit unit) {
        return scheduler.schedule(block, delay, unit);
    }
}
