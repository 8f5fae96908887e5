/* Stand-in for the task-graph library (com.taobao.android.job.*): where refused tasks wait. See README. */
package com.taobao.android.job.core;

import com.taobao.android.job.core.task.Task;

/**
 * Holds the tasks of a {@link SchedulePolicy#DEFERRABLE} stage that refused to run when their turn
 * came; the stage offers them again once its other tasks are done. The type tells how the task
 * stood in its stage: {@link #TYPE_NORMAL} without predecessors, {@link #TYPE_WAITING} after several.
 */
public interface TaskDeffer<T, R> {

    int TYPE_NORMAL = 0;
    int TYPE_WAITING = 2;

    /**
     * @return false when there is no room for the task, which is then skipped
     */
    boolean offer(Task<T, R> task, int type);

    /**
     * @return the task held for that type, or null
     */
    Task<T, R> poll(int type);
}
