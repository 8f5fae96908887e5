/*
 * Forwards a finished DAG stage and its execution summary to DAGRuntime for reporting, adding no
 * logic of its own.
 */
package com.quatavio.launcher.biz.launcher.report;

import android.content.Context;

import com.quanoto.android.biz.statistics.DAGRuntime;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.task.ExecutionSummary;

public class ExecutionReporter {

    public static void reportDAGStage(Context context, DAGStage<String, Void> dagStage, ExecutionSummary summary) {
        DAGRuntime.reportDAGStage(context, dagStage, summary);
    }
}
