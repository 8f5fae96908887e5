/*
 * Callbacks a Stage makes, from the threads running its tasks, at start, at each task's finish and
 * at the end.
 */
package com.quatavio.launcher.api.launch;

public interface OnStageExecuteListener {
    /**
     * Stage开始执行
     */
    void onStageStart();
    /**
     * Stage执行结束，即所有Task执行结束
     */
    void onStageFinish();
    /**
     * Stage中的一个Task执行结束
     */
    void onTaskFinish(Task task);
}
