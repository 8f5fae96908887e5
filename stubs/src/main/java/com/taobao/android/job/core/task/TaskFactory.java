/* Stand-in for the task-graph library (com.taobao.android.job.*): wraps tasks before they run. See README. */
package com.taobao.android.job.core.task;

public interface TaskFactory<T, R> {

    /**
     * The task that runs in the place of {@code targetTask} (for instance a {@link DelegateTask}
     * that times it).
     */
    Task<T, R> newRunner(Task<T, R> targetTask);
}
