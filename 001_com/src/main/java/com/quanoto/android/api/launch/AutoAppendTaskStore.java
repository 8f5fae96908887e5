/*
 * Keeps a static, concurrent map from task name to launcher task. Adding a name already present
 * replaces its task, and DefaultLauncherTaskProvider copies the map when it is constructed.
 */
package com.quanoto.android.api.launch;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AutoAppendTaskStore {

    private static final Map<String, com.taobao.android.job.core.task.Task<String, Void>> store = new ConcurrentHashMap<>();

    public static Map<String, com.taobao.android.job.core.task.Task<String, Void>> getTaskStore() {
        return store;
    }

    public synchronized static void clearTaskStore() {
        store.clear();
    }

    public static void addTask(String name, com.taobao.android.job.core.task.Task<String, Void> task) {
        store.put(name, task);
    }
}
