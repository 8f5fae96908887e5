/*
 * A Runnable wrapper carrying an idle priority and an add order. run() stamps the start time and
 * execute order before delegating, and does nothing when no runnable is set.
 */
package com.quatavio.launcher.api.idle;

import android.os.SystemClock;

public class IdleTask implements Runnable, Comparable<IdleTask> {
    
    int order = 0;
    
    private long startTime = IdleConstants.INVALID;
    
    private int executeOrder = IdleConstants.INVALID;
    
    protected IdlePriority priority = IdlePriority.MIDDLE;
    
    protected Runnable task;

    public IdleTask(Runnable r) {
        this.task = r;
    }
    
    int getExecuteOrder() {
        return executeOrder;
    }
    
    long getStartTime() {
        return startTime;
    }
    
    @Override
    public final void run() {
        if (task != null) {
            startTime = SystemClock.uptimeMillis();
            executeOrder = IdleExecutor.instance.getExecuteOrder();
            task.run();
        }
    }
    
    public void setPriority(IdlePriority priority) {
        this.priority = priority;
    }
    
    public void setTask(Runnable task) {
        this.task = task;
    }

    @Override
    public final int compareTo(IdleTask o) {
        // Lower sorts first in the priority queue, so the task with the larger priority value
        // minus order runs first: HIGH(30) added fifth scores 25 and beats MIDDLE(20) added third
        // at 17.
        return o.priority.value - o.order
                - (priority.value - order);
    }
}
