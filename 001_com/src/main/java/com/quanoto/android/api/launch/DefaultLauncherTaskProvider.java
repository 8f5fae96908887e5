/*
 * Supplies launcher tasks by name from its own map, which starts as a copy of AutoAppendTaskStore
 * and can then be extended with addTask; an unknown name yields null.
 */
package com.quanoto.android.api.launch;

import com.taobao.android.job.core.task.TaskProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认的Task提供者
 */
public class DefaultLauncherTaskProvider implements TaskProvider<String, Void> {

    private final Map<String, com.taobao.android.job.core.task.Task<String, Void>> tasks = new HashMap<String, com.taobao.android.job.core.task.Task<String, Void>>() {};

    public DefaultLauncherTaskProvider() {
        // Copied once, so tasks added to the store later are not seen here.
        tasks.putAll(AutoAppendTaskStore.getTaskStore());
    }

    public void addTask(String name, com.taobao.android.job.core.task.Task<String, Void> task){
        tasks.put(name, task);
    }

    @Override
    public com.taobao.android.job.core.task.Task<String, Void> provideTask(String name) {
        return tasks.get(name);
    }
}
