/* Stand-in for the dispatch-queue library (com.taobao.android.dispatchqueue.queue/group/once): queues on real threads and loopers, groups, once-only blocks. */
package com.taobao.android.dispatchqueue.queue;

import android.os.Looper;

/**
 * The queue of the main (UI) thread.
 */
public class MainQueue extends LooperQueue {

    private static MainQueue mainQueue;

    private MainQueue(Looper looper) {
        super(looper);
    }

    /**
     * The main queue; made anew only if the main looper has changed (as between test sandboxes).
     */
    public static synchronized MainQueue getMainQueue() {
        Looper looper = Looper.getMainLooper();
        if (mainQueue == null || mainQueue.getHandler().getLooper() != looper) {
            mainQueue = new MainQueue(looper);
        }
        return mainQueue;
    }
}
