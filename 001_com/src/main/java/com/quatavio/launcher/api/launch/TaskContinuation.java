/*
 * Positions one task in a stage graph; Stage.Builder.add returns it. The constructor links a task
 * with no successors to the stage's last task. after() places the task behind the given
 * predecessors and records that its position is set.
 */
package com.quatavio.launcher.api.launch;

import android.util.Log;

public class TaskContinuation {
    private Task mBase;
    private Task mLastTask;

    private boolean mSetPosition;

    TaskContinuation(Task base, Task last) {
        mBase = base;
        if (mBase.getSuccessors().isEmpty()) {
            mBase.addSuccessor(last);
            last.addPredecessor(mBase);
        }

        mLastTask = last;
    }

    /**
     * For B after A: A gains successor B and loses its edge to the last task, which B now carries.
     */
    private void doAfter(Task predecessor) {
        mBase.addPredecessor(predecessor);
        predecessor.addSuccessor(mBase);

        predecessor.removeSuccessor(mLastTask);
        mLastTask.removePredecessor(predecessor);
    }

    public void after(Task predecessor) {
        Log.d(LaunchTaskManager.TAG, "task " + mBase.getName() + " after " + predecessor.getName());
        doAfter(predecessor);
        mSetPosition = true;
    }

    boolean isSetPosition() {
        return mSetPosition;
    }

    public void after(Task... predecessors) {
        StringBuilder sb = new StringBuilder();
        for (Task predecessor : predecessors) {
            doAfter(predecessor);
            sb.append(predecessor.getName()).append(",");
        }

        Log.d(LaunchTaskManager.TAG, "task " + mBase.getName() + " after " + sb);

        mSetPosition = true;
    }


}
