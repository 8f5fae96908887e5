/*
 * Builds Stages from a JSON object whose "stages" array holds objects with a "name", an "executor"
 * class name and a "tasks" array. Each task gives a "name", a "class" and an optional
 * comma-separated "predecessors" string. Executor and task classes are loaded by reflection. Each
 * stage is built in two passes, so a task may name predecessors listed after it, but predecessors
 * resolve only within the same stage.
 */
package com.quanoto.android.api.launch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class Parser {
    private static final String KEY_STAGES = "stages";
    private static final String KEY_STAGE_NAME = "name";
    private static final String KEY_EXECUTOR = "executor";
    private static final String KEY_TASKS = "tasks";
    private static final String KEY_TASK_NAME = "name";
    private static final String KEY_TASK_CLASS = "class";
    private static final String KEY_TASK_PREDECESSORS = "predecessors";

    /**
     * Any read failure is rethrown as JSONException, so callers see one exception type for bad
     * config.
     */
    List<Stage> parse(InputStream in) throws JSONException {
        // 读取配置文件内容
        String jsonStr = null;
        try {
            // Reads the whole stream and decodes it with the platform default
            // charset.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the stream in 4 KB chunks until read reports end of stream.
            byte[] inBytes = new byte[4096];
            int len;
            while ((len = in.read(inBytes)) != -1) {
                out.write(inBytes, 0, len);
            }
            jsonStr = new String(out.toByteArray());
        } catch (IOException e) {
            throw new JSONException("read config failed", e);
        }

        // 通过json解析
        JSONObject json = (JSONObject) JSON.parse(jsonStr);
        JSONArray stages = json.getJSONArray(KEY_STAGES);
        return parseStages(stages);
    }

    /**
     * Builds one Stage per array element, in array order.
     */
    List<Stage> parseStages(JSONArray stageArr) {
        List<Stage> stages = new ArrayList<>();
        for (int i = 0; i < stageArr.size(); i++) {
            // 解析每个阶段
            JSONObject stageJson = stageArr.getJSONObject(i);
            // 得到阶段的名字
            String stageName = stageJson.getString(KEY_STAGE_NAME);
            // 得到执行器
            Executor executor = null;
            // The class must implement Executor and have a public no-argument constructor.
            String executorClassName = stageJson.getString(KEY_EXECUTOR);
            try {
                Class executorClass = Class.forName(executorClassName);
                // Any failure, including a missing "executor" key, is only printed, and the stage
                // then uses the default pool from LaunchManagerConfig.
                executor = (Executor) executorClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 得到任务信息
            List<TaskInfo> taskInfos = parseTasks(stageJson.getJSONArray(KEY_TASKS));

            Stage.Builder stageBuilder = new Stage.Builder(stageName);
            if (executor != null) {
                stageBuilder.setExecutor(executor);
            }

            // Holds only tasks whose classes were instantiated successfully, keyed by their
            // configured name.
            Map<String, Task> taskMap = new HashMap<>();

            for (TaskInfo taskInfo : taskInfos) {
                Task task = null;
                try {
                    // Each task class needs a public constructor whose only argument is the task
                    // name as a String.
                    task = (Task) Class.forName(taskInfo.className)
                            .getConstructor(String.class)
                            .newInstance(taskInfo.name);
                    taskMap.put(taskInfo.name, task);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }

            // Second pass: every task now exists, so predecessor order in the config does not
            // matter.
            for (TaskInfo taskInfo : taskInfos) {
                TaskContinuation cont = stageBuilder.add(taskMap.get(taskInfo.name));
                if (taskInfo.predecessorNames == null || taskInfo.predecessorNames.isEmpty()) {
                    continue;
                }

                int len = taskInfo.predecessorNames.size();
                Task[] tasks = new Task[len];
                for (int j = 0; j < taskInfo.predecessorNames.size(); j++) {
                    // A name not found here, whether absent from this stage or failed to
                    // instantiate, aborts parsing with RuntimeException.
                    tasks[j] = taskMap.get(taskInfo.predecessorNames.get(j));
                    if (tasks[j] == null) {
                        throw new RuntimeException("no predecessor task: " + taskInfo.predecessorNames.get(j));
                    }
                }
                // Example: predecessors "a, b" passes tasks a and b here together.
                cont.after(tasks);
            }

            Stage stage = stageBuilder.create();
            stages.add(stage);
        }
        return stages;
    }

    /**
     * Raw per-task fields read from JSON, before any class is loaded.
     */
    class TaskInfo {
        String name;
        String className;
       List<String> predecessorNames;
    }

    List<TaskInfo> parseTasks(JSONArray taskArr) {
        List<TaskInfo> taskInfos = new ArrayList<>();
        for (int i = 0; i < taskArr.size(); i++) {
            JSONObject taskJson = taskArr.getJSONObject(i);
            TaskInfo taskInfo = new TaskInfo();
            taskInfo.name = taskJson.getString(KEY_TASK_NAME);
            taskInfo.className = taskJson.getString(KEY_TASK_CLASS);
            // A null or empty value leaves predecessorNames null, which parseStages treats as no
            // predecessors.
            String predecessorStr = taskJson.getString(KEY_TASK_PREDECESSORS);
            if (predecessorStr != null && !predecessorStr.isEmpty()) {
                String[] predecessorStrArr = predecessorStr.split(",");
                if (predecessorStrArr != null && predecessorStrArr.length != 0) {
                    taskInfo.predecessorNames = new ArrayList<>();
                    for (String name : predecessorStrArr) {
                        // Blank entries are dropped: " a, ,b " yields [a, b].
                        name = name.trim();
                        if (name != null && !name.isEmpty()) {
                            taskInfo.predecessorNames.add(name);
                        }
                    }
                }
            }
            taskInfos.add(taskInfo);
        }
        return taskInfos;
    }
}
