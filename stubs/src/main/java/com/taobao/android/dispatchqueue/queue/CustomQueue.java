/* Stand-in for the dispatch-queue library (com.taobao.android.dispatchqueue.queue/group/once): queues on real threads and loopers, groups, once-only blocks. */
package com.taobao.android.dispatchqueue.queue;

import android.os.Process;

import com.taobao.android.dispatchqueue.AbstractQueue;
import com.taobao.android.dispatchqueue.QueueType;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A queue of its own: a serial queue runs its blocks one at a time on one thread, in order; a
 * concurrent one runs them on a pool.
 */
public class CustomQueue extends AbstractQueue {

    private final String name;
    private final int priority;
    private final ExecutorService executor;

    public CustomQueue(@NotNull String name, @NotNull QueueType type) {
        this(name, type, Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * A serial queue whose blocks run at the given thread priority.
     */
    public CustomQueue(@NotNull String name, int priority) {
        this(name, QueueType.SERIAL, priority);
    }

    private CustomQueue(String name, QueueType type, int priority) {
        super(type);
        this.name = name;
        this.priority = priority;
        QueueThreadFactory factory = new QueueThreadFactory(name);
        executor = type == QueueType.SERIAL
                ? Executors.newSingleThreadExecutor(factory)
                : Executors.newCachedThreadPool(factory);
    }

    @Override
    protected <T> Future<T> asyncRun(@NotNull Callable<T> block) {
        return executor.submit(block);
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String toString() {
        return "CustomQueue[" + name + ", " + getType() + "]";
    }
}
