/*
 * A node in a stage's dependency graph, holding its predecessors and successors by name. start()
 * submits the subclass's run() to the stage's executor. Once run() returns, the task is marked
 * finished and its listener is told. Each successor then drops it from its pending predecessors
 * and starts when none remain, after which this task's successor links and listener are cleared.
 */
package com.quatavio.launcher.api.launch;

import android.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class Task {
    private String mName;

    /**
     * Keyed by task name, so two tasks with the same name count as one link.
     */
    private Map<String, Task> mPredecessors = new HashMap<>();
    private Map<String, Task> mSuccessors = new HashMap<>();

    private Stage mStage;

    private OnTaskFinishListener mOnTaskFinishListener;

    private int mCurState = STATE_NEW;

    public static final int STATE_NEW = 0;
    public static final int STATE_WAIT = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_FINISHED = 3;


    public Task(String name) {
        mName = name;
    }

    private void notifyFinished() {
        Log.d(LaunchTaskManager.TAG, "onTaskFinish, task = " + mName);
        if (mOnTaskFinishListener != null) {
            mOnTaskFinishListener.onTaskFinish(mName);
        }

        if (mSuccessors.isEmpty()) {
            return;
        }

        // Successors are notified after the listener, each from this executor thread.
        for (Task task : mSuccessors.values()) {
            task.onPredecessorFinished(this);
        }
    }

    private void recycle() {
        // Clearing after notification drops references to successors and the listener;
        // predecessors are removed one by one as they finish.
        mSuccessors.clear();
        mOnTaskFinishListener = null;
    }

    void addPredecessor(Task predecessor) {
        if (mPredecessors.containsKey(predecessor.getName())) {
            throw new IllegalArgumentException("Task " + mName + " already after task " + predecessor.getName());
        }

        mPredecessors.put(predecessor.getName(), predecessor);
    }

    void addSuccessor(Task successor) {
        if (mSuccessors.containsKey(successor.getName())) {
            throw new IllegalArgumentException("Task " + successor.getName() + " already afte task " + mName);
        }

        mSuccessors.put(successor.getName(), successor);
    }

    public String getName() {
        return mName;
    }

    Collection<Task> getPredecessors() {
        return mPredecessors.values();
    }

    Collection<Task> getSuccessors() {
        return mSuccessors.values();
    }

    protected abstract void run();

    /**
     * Synchronized so predecessors finishing on different threads update the map one at a time.
     * For C after A and B, A's finish leaves {B} and returns, and B's finish empties the map and
     * starts C.
     */
    synchronized void onPredecessorFinished(Task predecessor) {
        mPredecessors.remove(predecessor.getName());
        if (!mPredecessors.isEmpty()) {
            return;
        }

        start();
    }

    void removePredecessor(Task task) {
        mPredecessors.remove(task.getName());
    }

    void removeSuccessor(Task task) {
        mSuccessors.remove(task.getName());
    }

    void setOnTaskFinishListener(OnTaskFinishListener listener) {
        mOnTaskFinishListener = listener;
    }

    void setStage(Stage stage) {
        mStage = stage;
    }

    synchronized void start() {
        // Any start after the first throws.
        if (mCurState != STATE_NEW) {
            throw new RuntimeException("You try to run task " + mName + " twice, is there a circular dependency?");
        }

        mCurState = STATE_WAIT;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.d(LaunchTaskManager.TAG, "task " + mName + " start, state = " + mCurState);
                mCurState = STATE_RUNNING;
                // If run() throws, the task is not marked finished, its successors are not
                // notified and the stage's last task never runs.
                Task.this.run();
                mCurState = STATE_FINISHED;
                Task.this.notifyFinished();
                Task.this.recycle();
            }
        };
        // The stage must already be set, by Stage.Builder, before start.
        mStage.getExecutor().execute(runnable);
    }

    interface OnTaskFinishListener {
        void onTaskFinish(String name);
    }
}
