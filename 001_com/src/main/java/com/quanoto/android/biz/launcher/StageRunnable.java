/*
 * Callback that receives a DAG stage and its execution summary on completion.
 */
package com.quanoto.android.biz.launcher;

import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.task.ExecutionSummary;

public interface StageRunnable<T, R> {

    void onComplete(DAGStage<T, R> stage, ExecutionSummary summary);
}
