/*
 * Represents one named unit of launch work that runs once on its stage's executor. Tasks are
 * linked by name into predecessor and successor maps. When a task finishes, it calls its finish
 * listener and then tells each successor, which drops it from its predecessors and starts once
 * none remain. After notifying, a task clears its successors and listener.
 */
package com.quanoto.android.api.launch;

import android.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class Task {
    public static final int STATE_NEW = 0;
    public static final int STATE_WAIT = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_FINISHED = 3;

    private String mName;
    private Stage mStage;
    // 前驱们
    private Map<String, Task> mPredecessors = new HashMap<>();
    // 后继们
    private Map<String, Task> mSuccessors = new HashMap<>();
    /**
     * Moves from NEW to WAIT on start, to RUNNING on the executor, then to FINISHED before
     * successors are told.
     */
    private int mCurState = STATE_NEW;

    public Task(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    protected abstract void run();

    private void notifyFinished() {
        Log.d(LaunchTaskManager.TAG, "onTaskFinish, task = " + mName);
        if (mOnTaskFinishListener != null){
            mOnTaskFinishListener.onTaskFinish(mName);
        }
        if (!mSuccessors.isEmpty()) {
            for (Task successor : mSuccessors.values()) {
                successor.onPredecessorFinished(this);
            }
        }
    }

    private void recycle() {
        mSuccessors.clear();
        mOnTaskFinishListener = null;
    }

    /**
     * Throws unless the task is still NEW, so a second start fails instead of running it twice.
     * setStage must come first, because the executor comes from the stage.
     */
    synchronized void start() {

        if (mCurState != STATE_NEW) {
            throw new RuntimeException("You try to run task "
                    + mName + " twice, is there a circular dependency?");
        }
        mCurState = STATE_WAIT;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                Log.d(LaunchTaskManager.TAG, "task " + mName + " start, state = " + mCurState);
                mCurState = STATE_RUNNING;

                Task.this.run();
                // recycle comes after notifyFinished so the successor map is still filled while
                // successors are told.
                mCurState = STATE_FINISHED;
                Task.this.notifyFinished();
                Task.this.recycle();
            }
        };

        mStage.getExecutor().execute(r);
    }

    void setStage(Stage stage) {
        mStage = stage;
    }

    void addPredecessor(Task task) {
        // Keyed by name, so two distinct tasks with the same name count as duplicates.
        if (mPredecessors.containsKey(task.getName())) {
            throw new IllegalArgumentException("Task " + mName
                    + " already after task " + task.getName());
        }
        mPredecessors.put(task.getName(), task);
    }

    void addSuccessor(Task task) {
        if (mSuccessors.containsKey(task.getName())) {
            throw new IllegalArgumentException("Task "
                    + task.getName()
                    + " already afte task " + mName);
        }
        mSuccessors.put(task.getName(), task);
    }

    void removePredecessor(Task task) {
        mPredecessors.remove(task.getName());
    }

    void removeSuccessor(Task task) {
        mSuccessors.remove(task.getName());
    }

    Collection<Task> getPredecessors() {
        return mPredecessors.values();
    }

    Collection<Task> getSuccessors() {
        return mSuccessors.values();
    }

    /**
     * Example: with predecessors A and B, A finishing leaves {B} and nothing starts; B finishing
     * empties the map and starts this task.
     */
    synchronized void onPredecessorFinished(Task task) {
        mPredecessors.remove(task.getName());
        if (mPredecessors.isEmpty()) {
            start();
        }
    }

    private OnTaskFinishListener mOnTaskFinishListener;

    void setOnTaskFinishListener(OnTaskFinishListener listener) {
        mOnTaskFinishListener = listener;
    }

    interface OnTaskFinishListener {
        void onTaskFinish(String taskName);
    }
}
