/* Stand-in for the dispatch-queue library (com.taobao.android.dispatchqueue.queue/group/once): queues on real threads and loopers, groups, once-only blocks. */
package com.taobao.android.dispatchqueue.queue;

import android.os.Process;

/**
 * The priorities of the shared global queues, each with the thread priority its blocks run at.
 */
public enum GlobalQueuePriority {
    DEFAULT(Process.THREAD_PRIORITY_DEFAULT);

    private final int threadPriority;

    GlobalQueuePriority(int threadPriority) {
        this.threadPriority = threadPriority;
    }

    public int getThreadPriority() {
        return threadPriority;
    }
}
