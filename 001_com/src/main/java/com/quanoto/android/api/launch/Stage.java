/*
 * Groups launch tasks into a stage bracketed by two internal tasks. The first task marks the stage
 * running and calls onStageStart; the last task marks it finished and calls onStageFinish. Builder
 * links first directly to last, ties each added task to the stage and its listener, and returns a
 * TaskContinuation for placing it. Starting a stage starts the first task, and later tasks run on
 * the stage's executor as their predecessors finish.
 */
package com.quanoto.android.api.launch;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class Stage {
    private String mName;
    Task mFirstTask;
    /**
     * Moves from NEW to WAIT in start, to RUNNING when the first task runs, and to FINISHED when
     * the last task runs.
     */
    private int mCurState = Task.STATE_NEW;

    private Executor mExecutor;
    private OnStageExecuteListener mOnStageExecuteListener;

    private Stage() {
    }

    public String getName() {
        return mName;
    }

    public void setOnStageExecuteListener(OnStageExecuteListener listener) {
        mOnStageExecuteListener = listener;
    }

    /**
     * Falls back to the shared pool on first use when no executor was set.
     */
    Executor getExecutor() {
        if (mExecutor == null) {
            mExecutor = LaunchManagerConfig.getDefaultExecutor();
        }
        return mExecutor;
    }

    void start() {
        if (mCurState != Task.STATE_NEW) {
            return;
        }
        mCurState = Task.STATE_WAIT;
        mFirstTask.start();
    }

    public static class Builder {
        private Stage mStage;
        private String mName;
        private Task mFirstTask;
        private Task mLastTask;
        /**
         * Rejects a second task with the same name; cleared by create.
         */
        private Map<String, Task> mAddedTasks = new HashMap<>();
        private TaskContinuation mCachedContinuation;

        public Builder(String stageName) {
            mName = stageName;
            mStage = new Stage();

            mFirstTask = new Task("launch_task_first") {
                @Override
                protected void run() {
                    Log.d(LaunchTaskManager.TAG, "onStageStart " + mName);
                    mStage.mCurState = Task.STATE_RUNNING;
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
                    mStage.mCurState = Task.STATE_FINISHED;
                    if (mStage != null && mStage.mOnStageExecuteListener != null) {
                        mStage.mOnStageExecuteListener.onStageFinish();
                    }
                }
            };
            mLastTask.setStage(mStage);
            // With this link alone, a stage with no added tasks still runs its last task right
            // after the first.
            mFirstTask.addSuccessor(mLastTask);
            mLastTask.addPredecessor(mFirstTask);
            mStage.mName = mName;
            mStage.mFirstTask = mFirstTask;
        }

        public Builder setExecutor(Executor executor) {
            Log.d(LaunchTaskManager.TAG, "setStageExecutor, stage = " + mName + ", executor = " + executor);
            mStage.mExecutor = executor;
            return Builder.this;
        }

        public Stage create() {
            // The most recent continuation, if the caller never positioned it, gets mFirstTask
            // passed to its after method here.
            if (mCachedContinuation != null && !mCachedContinuation.isSetPosition()) {
                mCachedContinuation.after(mFirstTask);
            }
            mAddedTasks.clear();
            return mStage;
        }

        public TaskContinuation add(Task task) {
            Log.d(LaunchTaskManager.TAG, "add Task for stage, stage = " + mName + ", task = " + task.getName());

            if (mAddedTasks.containsKey(task.getName())) {
                throw new IllegalArgumentException("You cannot add " + task.getName() + " task twice");
            }

            mAddedTasks.put(task.getName(), task);

            task.setStage(mStage);
            // The listener is read when the task finishes, so one set later through
            // LaunchTaskManager still gets onTaskFinish with this task.
            task.setOnTaskFinishListener(new Task.OnTaskFinishListener() {
                @Override
                public void onTaskFinish(String name) {
                    if (mStage.mOnStageExecuteListener != null) {
                        mStage.mOnStageExecuteListener.onTaskFinish(task);
                    }
                }
            });

            // Same handling as in create, applied to the continuation returned by the previous
            // add.
            if (mCachedContinuation != null && !mCachedContinuation.isSetPosition()) {
                mCachedContinuation.after(mFirstTask);
            }

            mCachedContinuation = new TaskContinuation(task, mLastTask);
            return mCachedContinuation;
        }
    }
}
