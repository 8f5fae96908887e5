/* Stand-in for the task-graph library (com.taobao.android.job.*): what a stage runs with. See README. */
package com.taobao.android.job.core;

import com.taobao.android.job.core.task.TaskFactory;
import com.taobao.android.job.core.task.TaskProvider;

import java.util.concurrent.Executor;

/**
 * The executor a stage's tasks run on, the provider that finds a task for each id, the factory that
 * wraps each task before it runs and the deffer of {@link SchedulePolicy#DEFERRABLE} stages.
 */
public class DAGSchedulerConfig<T, R> {

    private final Executor executor;
    private TaskProvider<T, R> taskProvider;
    private TaskFactory<T, R> taskFactory;
    private TaskDeffer<T, R> taskDeffer;

    public DAGSchedulerConfig(Executor executor) {
        if (executor == null) {
            throw new IllegalArgumentException("executor is null");
        }
        this.executor = executor;
    }

    public Executor getExecutor() {
        return executor;
    }

    public TaskProvider<T, R> getTaskProvider() {
        return taskProvider;
    }

    public DAGSchedulerConfig<T, R> setTaskProvider(TaskProvider<T, R> taskProvider) {
        this.taskProvider = taskProvider;
        return this;
    }

    public TaskFactory<T, R> getTaskFactory() {
        return taskFactory;
    }

    /** Without a factory the provided tasks run as they are. */
    public DAGSchedulerConfig<T, R> setTaskFactory(TaskFactory<T, R> taskFactory) {
        this.taskFactory = taskFactory;
        return this;
    }

    public TaskDeffer<T, R> getTaskDeffer() {
        return taskDeffer;
    }

    /** Without a deffer a refusing task is skipped under either policy. */
    public DAGSchedulerConfig<T, R> setTaskDeffer(TaskDeffer<T, R> taskDeffer) {
        this.taskDeffer = taskDeffer;
        return this;
    }
}
