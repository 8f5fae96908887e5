/* Stand-in for the task-graph library (com.taobao.android.job.*): finds the task for an id. See README. */
package com.taobao.android.job.core.task;

public interface TaskProvider<T, R> {

    /**
     * The task known by {@code id}, or null when there is none; a stage skips an id without task.
     */
    Task<T, R> provideTask(T id);
}
