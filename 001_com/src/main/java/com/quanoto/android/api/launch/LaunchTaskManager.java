/*
 * Registers Stages by name, from parsed JSON config or directly, and starts them or attaches
 * listeners by name. Looking up an unknown name, or calling before any stage is added, does
 * nothing. Adding a stage under an existing name replaces the earlier one.
 */
package com.quanoto.android.api.launch;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动任务管理器
 * 用来按阶段管理启动任务.
 */
public class LaunchTaskManager {

    public static final String TAG = "LaunchTaskManager";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LaunchTaskManager sInstance;
    /**
     * Created lazily by addStage, so it stays null until the first stage is added.
     */
    private Map<String, Stage> mName2Stage;

    private LaunchTaskManager() {
        // Singleton
    }

    public static LaunchTaskManager getInstance() {
        if (sInstance == null) {
            synchronized (LaunchTaskManager.class) {
                if (sInstance == null) {
                    sInstance = new LaunchTaskManager();
                }
            }
        }

        return sInstance;
    }

    public void startStage(String stageName) {
        Log.d(TAG, "startStage " + stageName);
        if (mName2Stage == null) {
            return ;
        }
        Stage stage = mName2Stage.get(stageName);

        if (stage == null) {
            return ;
        }

        stage.start();
    }

    public void setOnStageExecuteListener(String stageName, OnStageExecuteListener listener) {
        Log.d(TAG, "setOnStageExecuteListener, name = " + stageName + ", listener = " + listener);
        if (mName2Stage == null) {
            return ;
        }

        Stage stage = mName2Stage.get(stageName);

        if (stage == null) {
            return ;
        }

        // Replaces any earlier listener. Stages read it at the moment each callback fires, so
        // setting it after building still takes effect.
        stage.setOnStageExecuteListener(listener);
    }

    public void addStagesFromFile(String filePath) {
        Log.d(TAG, "addStagesFromFile, path = " + filePath);
        addStagesFromFile(new File(filePath));
    }

    /**
     * 将配置文件添加进来
     * @param file 配置文件
     */
    public void addStagesFromFile(File file) {
        Log.d(TAG, "addStagesFromFile, file = " + file);
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            addStagesFromStream(in);
        } catch (FileNotFoundException e) {
            // A missing file surfaces as an unchecked exception instead of being ignored.
            throw new RuntimeException(e);
        } finally {
            // Reached whether parsing succeeds or throws, including when opening failed and in is
            // still null.
            Utils.closeQuitely(in);
        }
    }

    public void addStagesFromStream(InputStream in) {
        Log.d(TAG, "addStagesFromStream, in = " + in);
        Parser parser = new Parser();
        // Stages are registered only after the whole input parses, so a parse error adds none of
        // them.
        List<Stage> stageList = parser.parse(in);
        for (Stage stage : stageList) {
            addStage(stage);
        }
    }

    public void addStage(Stage stage) {
        Log.d(TAG, "addStage, stage = " + stage.getName());
        if (mName2Stage == null) {
            mName2Stage = new HashMap<>();
        }

        String stageName = stage.getName();

        if (stageName == null || stageName.isEmpty()) {
            throw new IllegalArgumentException("Stage name cannot be empty");
        }

        mName2Stage.put(stage.getName(), stage);
    }
}
