package com.quanoto.android.biz.config;

import com.quanoto.android.api.launch.AutoAppendTaskStore;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskProvider;

/**
 * The launcher's own provider: the tasks of {@link AutoAppendTaskStore}, looked up when a stage
 * runs, so tasks added late are found too. A task whose switch ".dag_switch_task_off_NAME" is on
 * is not provided, so its stage skips it.
 */
public class LauncherTaskProvider implements TaskProvider<String, Void> {

    @Override
    public Task<String, Void> provideTask(String name) {
        if (name == null) {
            return null;
        }
        if (Features.FEATURE_ENABLE_SWITCH && TaskSwitches.isTaskSwitchOn(name)) {
            return null;
        }
        return AutoAppendTaskStore.getTaskStore().get(name);
    }
}
