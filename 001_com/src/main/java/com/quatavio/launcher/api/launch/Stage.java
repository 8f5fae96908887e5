/*
 * A named group of tasks wired as a dependency graph between two sentinel tasks: the first marks
 * the stage running and reports start, and the last marks it finished and reports finish. Builder
 * adds tasks and links each one either after given predecessors or after the first task. Every
 * task without successors is linked before the last task, so the last runs only once all others
 * have finished. start() submits the first task to the stage's executor, and each task then starts
 * when its predecessors are done.
 */
package com.quatavio.launcher.api.launch;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class Stage {
    private String mName;

    private Executor mExecutor;

    Task mFirstTask;

    private int mCurState = STATE_NEW;

    private static final int STATE_NEW = 0;
    private static final int STATE_WAIT = 1;
    private static final int STATE_RUNNING = 2;
    private static final int STATE_FINISHED = 3;

    private OnStageExecuteListener mOnStageExecuteListener;

    public static class Builder {
        private Stage mStage;
        private String mName;

        private Task mFirstTask;
        private Task mLastTask;

        private TaskContinuation mCachedContinuation;

        private Map<String, Task> mAddedTasks = new HashMap<>();

        public Builder(String name) {
            mName = name;
            mStage = new Stage();

            mFirstTask = new Task("launch_task_first") {
                @Override
                protected void run() {
                    Log.d(LaunchTaskManager.TAG, "onStageStart " + mName);
                    // The state becomes running here, on an executor thread, not in start().
                    mStage.mCurState = STATE_RUNNING;
                    if (mStage != null && mStage.mOnStageExecuteListener != null) {
                        mStage.mOnStageExecuteListener.onStageStart();
                    }
                }
            };

            mFirstTask.setStage(mStage);

            mLastTask = new Task("launch_task_last") {
                @Override
                protected void run() {
                    Log.d(LaunchTaskManager.TAG, "onStageFinish " + mName);
                    mStage.mCurState = STATE_FINISHED;
                    if (mStage != null && mStage.mOnStageExecuteListener != null) {
                        mStage.mOnStageExecuteListener.onStageFinish();
                    }
                }
            };

            mLastTask.setStage(mStage);

            // The initial first-to-last edge lets a stage with no tasks still run start and then
            // finish.
            mFirstTask.addSuccessor(mLastTask);
            mLastTask.addPredecessor(mFirstTask);

            mStage.mName = mName;
            mStage.mFirstTask = mFirstTask;
        }

        public TaskContinuation add(final Task task) {
            Log.d(LaunchTaskManager.TAG, "add Task for stage, stage = " + mName + ", task = " + task.getName());
            if (mAddedTasks.containsKey(task.getName())) {
                throw new IllegalArgumentException("You cannot add " + task.getName() + " task twice");
            }

            mAddedTasks.put(task.getName(), task);
            task.setStage(mStage);
            // Reads the stage listener at finish time, so a listener set after building still
            // receives each task's finish.
            task.setOnTaskFinishListener(new Task.OnTaskFinishListener() {
                @Override
                public void onTaskFinish(String taskName) {
                    if (mStage.mOnStageExecuteListener != null) {
                        mStage.mOnStageExecuteListener.onTaskFinish(task);
                    }
                }
            });

            // The previous task is positioned after the first task unless after() was called on
            // its continuation, so call after() on the returned continuation before the next add.
            if (mCachedContinuation != null) {
                if (!mCachedContinuation.isSetPosition()) {
                    mCachedContinuation.after(mFirstTask);
                }
            }

            // Links the new task before the last task; after() only unlinks the predecessors from
            // it.
            mCachedContinuation = new TaskContinuation(task, mLastTask);

            return mCachedContinuation;
        }

        public Stage create() {
            if (mCachedContinuation != null) {
                if (!mCachedContinuation.isSetPosition()) {
                    mCachedContinuation.after(mFirstTask);
                }
            }

            // Duplicate-name checks cover only tasks added through this builder; the map is
            // emptied once the stage is returned.
            mAddedTasks.clear();
            return mStage;
        }

        public Builder setExecutor(Executor executor) {
            Log.d(LaunchTaskManager.TAG, "setStageExecutor, stage = " + mName + ", executor = " + executor);
            mStage.mExecutor = executor;
            return this;
        }



    }

    Executor getExecutor() {
        if (mExecutor == null) {
            // Falls back to the shared pool from LaunchManagerConfig when no executor was set.
            mExecutor = LaunchManagerConfig.getDefaultExecutor();
        }

        return mExecutor;
    }

    public String getName() {
        return mName;
    }

    public void setOnStageExecuteListener(OnStageExecuteListener l) {
        mOnStageExecuteListener = l;
    }

    void start() {
        // Only a new stage starts; later calls return without effect.
        if (mCurState != STATE_NEW) {
            return;
        }

        mCurState = STATE_WAIT;
        mFirstTask.start();
    }

    private Stage() {

    }
}
