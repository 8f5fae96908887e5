/* Stand-in for the dispatch-queue library (com.taobao.android.dispatchqueue.queue/group/once): queues on real threads and loopers, groups, once-only blocks. */
package com.taobao.android.dispatchqueue.queue;

import com.taobao.android.dispatchqueue.AbstractQueue;
import com.taobao.android.dispatchqueue.QueueType;

import org.jetbrains.annotations.NotNull;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A concurrent queue shared by everyone who asks for the same priority: all GlobalQueues of one
 * priority run on one thread pool and are equal.
 */
public class GlobalQueue extends AbstractQueue {

    private static final Map<GlobalQueuePriority, ExecutorService> POOLS = new EnumMap<>(GlobalQueuePriority.class);

    private final GlobalQueuePriority priority;
    private final ExecutorService executor;

    public GlobalQueue(@NotNull GlobalQueuePriority priority) {
        super(QueueType.CONCURRENT);
        this.priority = priority;
        synchronized (POOLS) {
            ExecutorService pool = POOLS.get(priority);
            if (pool == null) {
                pool = Executors.newCachedThreadPool(
                        new QueueThreadFactory("dispatchqueue-global-" + priority.name().toLowerCase()));
                POOLS.put(priority, pool);
            }
            executor = pool;
        }
    }

    @Override
    protected <T> Future<T> asyncRun(@NotNull Callable<T> block) {
        return executor.submit(block);
    }

    @Override
    public int getPriority() {
        return priority.getThreadPriority();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlobalQueue && ((GlobalQueue) o).priority == priority;
    }

    @Override
    public int hashCode() {
        return priority.hashCode();
    }
}
