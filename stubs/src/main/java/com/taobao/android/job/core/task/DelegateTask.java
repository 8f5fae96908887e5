/* Stand-in for the task-graph library (com.taobao.android.job.*): a task wrapping another. See README. */
package com.taobao.android.job.core.task;

/**
 * Runs in the place of a target task: it has the target's id, asks the target whether to run and,
 * unless a subclass changes it, executes the target.
 */
public class DelegateTask<T, R> extends Task<T, R> {

    private final Task<T, R> targetTask;

    public DelegateTask(Task<T, R> targetTask) {
        if (targetTask == null) {
            throw new IllegalArgumentException("target task is null");
        }
        this.targetTask = targetTask;
    }

    public Task<T, R> getTargetTask() {
        return targetTask;
    }

    @Override
    public T getId() {
        return targetTask.getId();
    }

    @Override
    public boolean intercept(ExecutionResults<T, R> executionResults) {
        return targetTask.intercept(executionResults);
    }

    @Override
    public R execute() {
        return targetTask.execute();
    }
}
