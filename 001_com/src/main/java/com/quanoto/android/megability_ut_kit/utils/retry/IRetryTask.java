/*
 * Single-method unit of work that StateMachine runs on start and on each retry.
 */
package com.quanoto.android.megability_ut_kit.utils.retry;

public interface IRetryTask {

    /**
     * 执行任务
     */
    void execute();

}
