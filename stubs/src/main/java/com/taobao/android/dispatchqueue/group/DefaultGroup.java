/* Stand-in for the dispatch-queue library (com.taobao.android.dispatchqueue.queue/group/once): queues on real threads and loopers, groups, once-only blocks. */
package com.taobao.android.dispatchqueue.group;

import com.taobao.android.dispatchqueue.Group;
import com.taobao.android.dispatchqueue.Queue;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Counts the blocks it has sent that have not finished; when the count falls to zero it wakes the
 * waiters and sends the blocks given to notify.
 */
public class DefaultGroup implements Group {

    private final Object lock = new Object();
    private int pending;
    private final List<Queue> notifyQueues = new ArrayList<>();
    private final List<Runnable> notifyBlocks = new ArrayList<>();

    @Override
    public Group async(@NotNull Queue queue, @NotNull final Runnable block) {
        synchronized (lock) {
            pending++;
        }
        try {
            queue.async(new Runnable() {
                @Override
                public void run() {
                    try {
                        block.run();
                    } finally {
                        leave();
                    }
                }
            });
        } catch (RuntimeException e) {
            leave();
            throw e;
        }
        return this;
    }

    @Override
    public Group notify(@NotNull Queue queue, @NotNull Runnable block) {
        synchronized (lock) {
            if (pending > 0) {
                notifyQueues.add(queue);
                notifyBlocks.add(block);
                return this;
            }
        }
        queue.async(block);
        return this;
    }

    @Override
    public boolean await(long timeout, @NotNull TimeUnit unit) throws InterruptedException {
        long end = System.nanoTime() + unit.toNanos(timeout);
        synchronized (lock) {
            while (pending > 0) {
                long left = end - System.nanoTime();
                if (left <= 0) {
                    return false;
                }
                TimeUnit.NANOSECONDS.timedWait(lock, left);
            }
            return true;
        }
    }

    private void leave() {
        List<Queue> queues;
        List<Runnable> blocks;
        synchronized (lock) {
            pending--;
            if (pending > 0) {
                return;
            }
            lock.notifyAll();
            queues = new ArrayList<>(notifyQueues);
            blocks = new ArrayList<>(notifyBlocks);
            notifyQueues.clear();
            notifyBlocks.clear();
        }
        for (int i = 0; i < queues.size(); i++) {
            queues.get(i).async(blocks.get(i));
        }
    }
}
