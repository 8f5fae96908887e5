/*
 * Builds Stages from a JSON config whose root object holds a "stages" array. Each stage gives a
 * name, an executor class and a "tasks" array; each task entry gives a name, a class and a
 * comma-separated predecessor list. Executors are created through a no-argument constructor, and
 * tasks through a public constructor taking the task name. parseTasks first collects raw TaskInfo
 * records. parseStages then instantiates every task of a stage before wiring dependencies through
 * Stage.Builder and TaskContinuation.after, so a predecessor may appear later in the array than
 * the task that depends on it.
 */
package com.quatavio.launcher.api.launch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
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
     * The whole stream is read and decoded with the default charset. An IOException is thrown on
     * as a JSONException.
     */
    List<Stage> parse(InputStream in) throws JSONException {

        String json;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // Reads to the end of the stream in 4 KB chunks; the stream is left open for the
            // caller to close.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            json = new String(out.toByteArray());
        } catch (IOException e) {
            throw new JSONException("read config failed", e);
        }

        // The root must be a JSON object; any other top-level value fails the cast.
        JSONObject rootObject = (JSONObject) JSON.parse(json);

        JSONArray stagesObject = rootObject.getJSONArray(KEY_STAGES);
        return parseStages(stagesObject);
    }

    List<Stage> parseStages(JSONArray jsonArray) {
        List<Stage> stages = new ArrayList<>();

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject stageObject = jsonArray.getJSONObject(i);
            String name = stageObject.getString(KEY_STAGE_NAME);
            String executorClassName = stageObject.getString(KEY_EXECUTOR);
            Executor stageExecutor = null;
            try {
                // A missing key or an unloadable class is only printed, which leaves the stage on
                // the default pool from Stage.getExecutor.
                stageExecutor = (Executor) Class.forName(executorClassName).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONArray taskArr = stageObject.getJSONArray(KEY_TASKS);

            List<TaskInfo> taskInfoList = parseTasks(taskArr);

            Stage.Builder builder = new Stage.Builder(name);
            if (stageExecutor != null) {
                builder.setExecutor(stageExecutor);
            }

            Map<String, Task> taskMap = new HashMap<>();
            for (TaskInfo taskInfo : taskInfoList) {
                try {

                    // Needs a public constructor taking one String; any reflection failure is
                    // printed and the task is left out of taskMap.
                    Constructor<?> constructor = Class.forName(taskInfo.className).getConstructor(String.class);
                    Task task = (Task) constructor.newInstance(taskInfo.name);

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

            for (TaskInfo taskInfo : taskInfoList) {
                // Tasks are added in array order; a task with no predecessors is placed after the
                // stage's first task when the next add or create runs.
                TaskContinuation taskContinuation = builder.add(taskMap.get(taskInfo.name));

                List<String> predecessorNames = taskInfo.predecessorNames;
                if (predecessorNames == null || predecessorNames.isEmpty()) {
                    continue;
                }

                // Each name must match a task of the same stage, or parsing stops with an
                // exception; "a, b" resolves to the tasks named a and b.
                Task[] predecessorTasks = new Task[predecessorNames.size()];
                for (int j = 0; j < predecessorNames.size(); j++) {
                    predecessorTasks[j] = taskMap.get(predecessorNames.get(j));
                    if (predecessorTasks[j] == null) {
                        throw new RuntimeException("no predecessor task: " + predecessorNames.get(j));
                    }
                }

                // Moves the task behind every listed predecessor and unlinks those predecessors
                // from the stage's last task.
                taskContinuation.after(predecessorTasks);
            }
            // create also positions the final added task if after() was never called on it.
            Stage stage = builder.create();

            stages.add(stage);
        }


        return stages;
    }

    List<TaskInfo> parseTasks(JSONArray array) {
        List<TaskInfo> taskInfoList = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject taskObj = array.getJSONObject(i);
            TaskInfo taskInfo = new TaskInfo();
            String name = taskObj.getString(KEY_TASK_NAME);
            String clsName = taskObj.getString(KEY_TASK_CLASS);
            taskInfo.name = name;
            taskInfo.className = clsName;

            // A missing or empty value leaves predecessorNames null.
            String predecessorsStr = taskObj.getString(KEY_TASK_PREDECESSORS);
            if (predecessorsStr == null || predecessorsStr.isEmpty()) {
                taskInfoList.add(taskInfo);
                continue;
            }

            // Entries are trimmed and blanks dropped, so "a, ,b" yields [a, b].
            String[] predecessorNames = predecessorsStr.split(",");
            if (predecessorNames == null || predecessorNames.length == 0) {
                taskInfoList.add(taskInfo);
                continue;
            }

            taskInfo.predecessorNames = new ArrayList<>();
            for (String s : predecessorNames) {
                s = s.trim();
                if (s == null || s.isEmpty()) {
                    continue;
                }

                taskInfo.predecessorNames.add(s);
            }

            taskInfoList.add(taskInfo);


        }


        return taskInfoList;
    }

    /**
     * Raw task entry before instantiation; predecessorNames stays null when none are given.
     */
    class TaskInfo {
        String name;
        String className;
        List<String> predecessorNames;
    }


}
