/*
 * Declares how idle work runs as a DAG stage: build a stage by class name, then schedule it with a
 * timeout and an optional success callback; a string generator is also exposed.
 */
package com.quatavio.launcher.biz.launcher.idle;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.quatavio.launcher.api.config.Generator;
import com.quanoto.android.biz.launcher.StageRunnable;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.ExecutionSummary;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public interface IdleScheduler {

    DAGStage<String, Void> createNamedIdleStage(String idleStageClassName);

    /**
     * The Future yields the per-task results paired with an execution summary; success may be
     * null.
     */
    Future<Pair<ExecutionResults<String, Void>, ExecutionSummary>> scheduleIdleStage(final DAGStage<String, Void> idleStage, long timeout, TimeUnit timeUnit, @Nullable StageRunnable<String, Void> success);


    Generator<String> getGenerator();
}
