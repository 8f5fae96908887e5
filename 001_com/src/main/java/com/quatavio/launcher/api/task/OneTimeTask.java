/*
 * Task that lets its body run at most once per instance, even when execute is called concurrently.
 */
package com.quatavio.launcher.api.task;

import com.taobao.android.job.core.task.ExecutionResults;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 只运行一次的任务
 *
 */
public abstract class OneTimeTask extends TaggedTask {

    private final AtomicBoolean hasExecuted = new AtomicBoolean(false);

    public OneTimeTask(String name) {
        super(name);
    }

    @Override
    public boolean intercept(ExecutionResults<String, Void> executionResults) {
        boolean intercept = super.intercept(executionResults);
        // The parent's true verdict is kept only while the task has not run yet; after the first
        // execute this always returns false.
        return intercept ? !hasExecuted.get() : intercept;
    }

    @Override
    public Void execute() {
        if (hasExecuted.compareAndSet(false, true)) {
            return super.execute();
        }
        return null;
    }
}
