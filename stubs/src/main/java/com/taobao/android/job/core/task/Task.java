/* Stand-in for the task-graph library (com.taobao.android.job.*): a named unit of work. See README. */
package com.taobao.android.job.core.task;

/**
 * A unit of work of a task graph, known by its id.
 *
 * @param <T> the id type (the launcher uses task names)
 * @param <R> the result type
 */
public abstract class Task<T, R> {

    private final T id;

    protected Task() {
        this(null);
    }

    protected Task(T id) {
        this.id = id;
    }

    public T getId() {
        return id;
    }

    /**
     * Does the work; runs on one of the stage's executor threads.
     */
    public abstract R execute();

    /**
     * Asked right before the task would run, with the results of the stage's tasks so far; false
     * keeps the task from running. The default lets it run.
     */
    public boolean intercept(ExecutionResults<T, R> executionResults) {
        return true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + getId() + ")";
    }
}
