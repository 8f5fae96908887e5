/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.threadpool;

/** A task of the SDK's pool; errors it throws are logged, not rethrown. */
public abstract class BaseRunnable implements Runnable {
    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (RuntimeException e) {
            android.util.Log.e("BaseRunnable", "task failed", e);
        }
    }
}
