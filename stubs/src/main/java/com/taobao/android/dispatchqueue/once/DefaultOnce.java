/* Stand-in for the dispatch-queue library (com.taobao.android.dispatchqueue.queue/group/once): queues on real threads and loopers, groups, once-only blocks. */
package com.taobao.android.dispatchqueue.once;

import com.taobao.android.dispatchqueue.Once;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the first block given and no other.
 */
public class DefaultOnce implements Once {

    private volatile boolean done;

    @Override
    public void run(@NotNull Runnable block) {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            try {
                block.run();
            } finally {
                done = true;
            }
        }
    }
}
