/* Stand-in for the task-graph library (com.taobao.android.job.*): how a stage treats refusing tasks. See README. */
package com.taobao.android.job.core;

public enum SchedulePolicy {
    /** A task that refuses to run (its intercept returns false) is skipped. */
    IMMEDIATE,
    /**
     * A task that refuses to run waits in the configuration's {@link TaskDeffer} and is asked again
     * once the stage's other tasks are done; it is skipped if it refuses again or there is no room.
     */
    DEFERRABLE
}
