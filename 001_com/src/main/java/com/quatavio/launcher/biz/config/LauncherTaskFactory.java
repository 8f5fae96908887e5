/*
 * Supplies the runner for each launcher task by wrapping the target in a LauncherTask, which adds
 * tracing and timing.
 */
package com.quatavio.launcher.biz.config;

import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskFactory;

public class LauncherTaskFactory implements TaskFactory<String, Void> {
    public LauncherTaskFactory() {
    }

    @Override
    public Task<String, Void> newRunner(Task<String, Void> targetTask) {
        return new LauncherTask(targetTask);
    }
}
