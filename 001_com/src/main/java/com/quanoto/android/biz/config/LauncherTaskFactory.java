/*
 * Supplies the runner for string-keyed tasks by wrapping each target in a LauncherTask, which adds
 * tracing and timing logs.
 */
package com.quanoto.android.biz.config;

import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskFactory;

public class LauncherTaskFactory implements TaskFactory<String, Void> {
    @Override
    public Task<String, Void> newRunner(Task<String, Void> target) {
        return new LauncherTask(target);
    }
}
