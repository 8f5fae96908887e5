/* Stand-in for the dispatch-queue library (com.taobao.android.dispatchqueue.queue/group/once): queues on real threads and loopers, groups, once-only blocks. */
package com.taobao.android.dispatchqueue.queue;

import android.os.Handler;
import android.os.Looper;

import com.taobao.android.dispatchqueue.AbstractQueue;
import com.taobao.android.dispatchqueue.QueueType;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * A serial queue that runs its blocks on a looper's thread. Queues on the same looper are equal.
 */
public class LooperQueue extends AbstractQueue {

    private final Handler handler;

    public LooperQueue(@NotNull Looper looper) {
        super(QueueType.SERIAL);
        handler = new Handler(looper);
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected <T> Future<T> asyncRun(@NotNull Callable<T> block) {
        FutureTask<T> task = new FutureTask<>(block);
        handler.post(task);
        return task;
    }

    /**
     * On the looper's own thread the block runs at once (waiting for a post there would never end).
     */
    @Override
    public <T> T sync(Callable<T> block) throws ExecutionException, InterruptedException {
        if (Looper.myLooper() == handler.getLooper()) {
            try {
                return block.call();
            } catch (Exception e) {
                throw new ExecutionException(e);
            }
        }
        return super.sync(block);
    }

    /**
     * Above THREAD_PRIORITY_LOWEST: the looper thread keeps its own priority.
     */
    @Override
    public int getPriority() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LooperQueue && ((LooperQueue) o).handler.getLooper() == handler.getLooper();
    }

    @Override
    public int hashCode() {
        return handler.getLooper().hashCode();
    }
}
