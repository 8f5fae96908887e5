/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.manager.task;

import com.taobao.downloader.request.ModifyParam;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The tasks to download and, for each, the requests that hold it. */
public class DataSource {
    /** Task to the requests holding it, in the order they came. */
    public final Map<Task, List<TaskParam>> taskMap = new LinkedHashMap<Task, List<TaskParam>>();

    public interface TaskHandler {
        void execute(Task task, TaskParam taskParam);
    }

    /** Adds the request's tasks; a task already held (same URL and folder) gets one more holder. */
    public synchronized void addTask(List<Task> tasks, TaskParam taskParam) {
        for (Task task : tasks) {
            List<TaskParam> params = taskMap.get(task);
            if (params == null) {
                params = new ArrayList<TaskParam>();
                taskMap.put(task, params);
            }
            params.add(taskParam);
        }
    }

    public synchronized void modifyTask(int taskId, ModifyParam modifyParam) {
        if (modifyParam == null) {
            return;
        }
        for (List<TaskParam> params : taskMap.values()) {
            for (TaskParam param : params) {
                if (param.taskId != taskId || param.userParam == null) {
                    continue;
                }
                if (modifyParam.network != null) {
                    param.userParam.network = modifyParam.network;
                }
                if (modifyParam.foreground != null) {
                    param.userParam.foreground = modifyParam.foreground;
                }
                if (modifyParam.callbackCondition != null) {
                    param.userParam.callbackCondition = modifyParam.callbackCondition;
                }
            }
        }
    }

    /** Sets the state ({@link TaskParam#status}) of every hold of the request {@code taskId}. */
    public synchronized void modifyTask(int taskId, int status) {
        for (List<TaskParam> params : taskMap.values()) {
            for (TaskParam param : params) {
                if (param.taskId == taskId) {
                    param.status = status;
                }
            }
        }
    }

    /** Calls the handler once for each task, with the task's first holder. */
    public void iterator(TaskHandler handler) {
        List<Map.Entry<Task, TaskParam>> snapshot = new ArrayList<Map.Entry<Task, TaskParam>>();
        synchronized (this) {
            for (Map.Entry<Task, List<TaskParam>> e : taskMap.entrySet()) {
                TaskParam first = e.getValue().isEmpty() ? null : e.getValue().get(0);
                snapshot.add(new java.util.AbstractMap.SimpleEntry<Task, TaskParam>(e.getKey(), first));
            }
        }
        for (Map.Entry<Task, TaskParam> e : snapshot) {
            handler.execute(e.getKey(), e.getValue());
        }
    }

    /** Calls the handler for each holder of the task. */
    public void iterator(Task task, TaskHandler handler) {
        Task key = null;
        List<TaskParam> params;
        synchronized (this) {
            List<TaskParam> held = taskMap.get(task);
            params = held == null ? new ArrayList<TaskParam>() : new ArrayList<TaskParam>(held);
            for (Task t : taskMap.keySet()) {
                if (t.equals(task)) {
                    key = t;
                    break;
                }
            }
        }
        for (TaskParam param : params) {
            handler.execute(key == null ? task : key, param);
        }
    }

    public synchronized void removeTask(Task task, TaskParam taskParam) {
        List<TaskParam> params = taskMap.get(task);
        if (params == null) {
            return;
        }
        params.remove(taskParam);
        if (params.isEmpty()) {
            taskMap.remove(task);
        }
    }

    public synchronized void removeTask(Task task) {
        taskMap.remove(task);
    }
}
