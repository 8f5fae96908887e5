/*
 * Process-wide registry of launch stages keyed by name. Stages are added directly or parsed from a
 * JSON config file or stream, can be given a listener, and are started by name. Lookups of an
 * unknown name, or lookups before any stage is added, are ignored.
 */
package com.quatavio.launcher.api.launch;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LaunchTaskManager {


    public static final String TAG = "LaunchTaskManager";


    /**
     * Created on the first addStage; while it is null, listener and start calls return at once.
     */
    private Map<String, Stage> mName2Stage;

    private static volatile LaunchTaskManager sInstance;

    private LaunchTaskManager() {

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

    public void addStage(Stage stage) {
        Log.d(TAG, "addStage, stage = " + stage.getName());
        if (mName2Stage == null) {
            mName2Stage = new HashMap<>();
        }

        String stageName = stage.getName();
        if (stageName == null || stageName.isEmpty()) {
            throw new IllegalArgumentException("Stage name cannot be empty");
        }

        // A stage with an existing name replaces the earlier one.
        mName2Stage.put(stage.getName(), stage);
    }

    /**
     * 从配置文件中添加Stage
     *
     * @param path 文件路径
     */
    public void addStagesFromFile(String path) {
        Log.d(TAG, "addStagesFromFile, path = " + path);
        File f = new File(path);
        addStagesFromFile(f);
    }

    public void addStagesFromFile(File f) {
        Log.d(TAG, "addStagesFromFile, file = " + f);
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            addStagesFromStream(in);
        } catch (FileNotFoundException e) {
            // A missing file surfaces as an unchecked exception.
            throw new RuntimeException(e);
        } finally {
            // Closes the stream even when parsing throws; the parser itself leaves it open.
            Utils.closeQuitely(in);
        }


    }

    public void addStagesFromStream(InputStream in) {
        Log.d(TAG, "addStagesFromStream, in = " + in);

        Parser parser = new Parser();
        // The whole config is parsed before any stage is registered, so a parse failure adds none
        // of its stages.
        List<Stage> stages = parser.parse(in);
        for (Stage stage : stages) {
            addStage(stage);
        }
    }

    public void setOnStageExecuteListener(String stageName, OnStageExecuteListener listener) {
        Log.d(TAG, "setOnStageExecuteListener, name = " + stageName + ", listener = " + listener);
        if (mName2Stage == null) {
            return;
        }

        Stage stage = mName2Stage.get(stageName);
        if (stage != null) {
            // Set this before startStage: the first task runs on the stage's executor and reads
            // the listener when it reports start.
            stage.setOnStageExecuteListener(listener);
        }
    }

    public void startStage(String stageName) {
        Log.d(TAG, "startStage " + stageName);
        if (mName2Stage == null) {
            return;
        }

        Stage stage = mName2Stage.get(stageName);
        if (stage == null) {
            return;
        }

        // Stage.start acts only on a new stage, so starting the same name again does nothing.
        stage.start();
    }


}
