package com.quanoto.android.api.config;

import com.taobao.android.job.core.TaskDeffer;
import com.taobao.android.job.core.task.TaskFactory;
import com.taobao.android.job.core.task.TaskProvider;

/**
 * What a scheduler builds its stages with: the factory that wraps each task, the provider that
 * finds a task by name, the generator that lays out the stages and the deffer of refused tasks.
 */
public class Configuration {

    private final TaskFactory<String, Void> taskFactory;
    private final TaskProvider<String, Void> taskProvider;
    private final Generator<String> generator;
    private final TaskDeffer<String, Void> taskDeffer;
    private final String bizSwitch;

    private Configuration(Builder builder) {
        this.taskFactory = builder.taskFactory;
        this.taskProvider = builder.taskProvider;
        this.generator = builder.generator;
        this.taskDeffer = builder.taskDeffer;
        this.bizSwitch = builder.bizSwitch;
    }

    public TaskFactory<String, Void> getTaskFactory() {
        return taskFactory;
    }

    public TaskProvider<String, Void> getTaskProvider() {
        return taskProvider;
    }

    public Generator<String> getGenerator() {
        return generator;
    }

    /** May be null: refused tasks are then skipped. */
    public TaskDeffer<String, Void> getTaskDeffer() {
        return taskDeffer;
    }

    /** The name of the business switch set the tasks were configured under. */
    public String getBizSwitch() {
        return bizSwitch;
    }

    public static class Builder {
        private final TaskFactory<String, Void> taskFactory;
        private final TaskProvider<String, Void> taskProvider;
        private final Generator<String> generator;
        private TaskDeffer<String, Void> taskDeffer;
        private String bizSwitch;

        public Builder(TaskFactory<String, Void> taskFactory, TaskProvider<String, Void> taskProvider,
                       Generator<String> generator) {
            if (taskProvider == null || generator == null) {
                throw new IllegalArgumentException("a configuration needs a task provider and a generator");
            }
            this.taskFactory = taskFactory;
            this.taskProvider = taskProvider;
            this.generator = generator;
        }

        public Builder bizSwitch(String bizSwitch) {
            this.bizSwitch = bizSwitch;
            return this;
        }

        public Builder taskDeffer(TaskDeffer<String, Void> taskDeffer) {
            this.taskDeffer = taskDeffer;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
