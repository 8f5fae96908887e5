/*
 * Receives a stage's start, finish and per-task finish callbacks.
 */
package com.quanoto.android.api.launch;

public interface OnStageExecuteListener {

    void onStageStart();

    void onStageFinish();

    void onTaskFinish(Task task);
}
