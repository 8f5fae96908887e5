/*
 * Declares the contract for idle-time work. Implementations supply a String Generator, create
 * named DAG stages, and schedule a stage on an idle thread after a delay. Scheduling returns a
 * Future holding the stage's execution results and summary, and reports completion to a
 * StageRunnable listener.
 */
package com.quanoto.android.biz.launcher.idle;

import android.util.Pair;

import com.quanoto.android.api.config.Generator;
import com.quanoto.android.biz.launcher.StageRunnable;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.ExecutionSummary;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Stages handled here are keyed by String and produce Void results, so only completion and summary
 * matter to callers.
 */
public interface IdleScheduler {

    Generator<String> getGenerator();

    /**
     * 创建一个有名字的IdleTask Stage
     */
    DAGStage<String, Void> createNamedIdleStage(String name);

    /**
     * 调度DAGStage到空闲线程执行
     *
     * @param stage    待调度的Stage
     * @param delay    延迟时间
     * @param unit     延迟时间单位
     * @param listener 执行完成事件
     */
    Future<Pair<ExecutionResults<String, Void>, ExecutionSummary>> scheduleIdleStage(DAGStage<String, Void> stage, long delay,
                                                                                     TimeUnit unit, StageRunnable<String, Void> listener);

}
