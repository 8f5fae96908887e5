package com.taobao.rxm.schedule;

/** Runs scheduled actions (on some thread or queue). */
public interface Scheduler {
    void schedule(ScheduledAction scheduledAction);

    /** A readable summary of the scheduler's state. */
    String getStatus();

    /** Actions waiting to run. */
    int getQueueSize();

    /** Whether the actions run on the main thread. */
    boolean isScheduleMainThread();
}
