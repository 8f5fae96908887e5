/*
 * Wraps a Runnable with an IdlePriority and a submission order for IdleExecutor's priority queue.
 * When run with a non-null Runnable, it records the start time and the executor's run sequence
 * number before running it.
 */
package com.quanoto.android.api.idle;

import android.os.SystemClock;

/**
 * 空闲任务
 * 本 task 为空闲任务，可由 {@link com.quanoto.android.api.idle.IdleExecutor} 进行调度执行
 */
public class IdleTask implements Comparable<IdleTask>, Runnable {

    // 初始化一个绝对不会频繁出现的数字
    private long startTime = IdleConstants.INVALID;
    private int executeOrder = IdleConstants.INVALID;

    int order = 0;
    protected IdlePriority priority = IdlePriority.MIDDLE;

    protected Runnable task;

    public IdleTask(Runnable task) {
        this.task = task;
    }

    public void setPriority(IdlePriority priority) {
        this.priority = priority;
    }

    public void setTask(Runnable task) {
        this.task = task;
    }

    long getStartTime() {
        return startTime;
    }

    int getExecuteOrder() {
        return executeOrder;
    }

    @Override
    public final void run() {
        if (this.task != null) {
            startTime = SystemClock.uptimeMillis();
            executeOrder = IdleExecutor.instance.getExecuteOrder();
            task.run();
        }
    }

    @Override
    public final int compareTo(IdleTask another) {
        // The queue takes the highest priority value minus order first: an AGENT task with order 5
        // (95) comes before a MIDDLE task with order 1 (19).
        return another.priority.value - another.order - (this.priority.value - this.order);
    }

}
