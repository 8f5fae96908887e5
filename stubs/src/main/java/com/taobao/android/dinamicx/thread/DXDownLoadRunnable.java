/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.thread;

/**
 * A download task with a priority.
 */
public class DXDownLoadRunnable implements Runnable {

    private final int priority;
    private final Runnable task;

    public DXDownLoadRunnable(int priority, Runnable task) {
        this.priority = priority;
        this.task = task;
    }

    @Override
    public void run() {
        if (task != null) {
            task.run();
        }
    }
}
