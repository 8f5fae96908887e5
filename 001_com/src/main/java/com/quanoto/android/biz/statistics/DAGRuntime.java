/*
 * Queues a report for each finished DAG stage on a single background thread, waits two seconds,
 * then continues only when Debuggable.isDebug() is true, batching the stage name, execution
 * summary and printed stage state. The first four stages are held back, the fifth call flushes all
 * five at once, and each later stage is reported on its own. The batch state is static and touched
 * only from the single executor thread, so the plain list needs no lock.
 */
package com.quanoto.android.biz.statistics;

import android.content.Context;
import android.util.Log;

import com.quanoto.android.runtime.environment.Debuggable;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.task.ExecutionSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * DAG 执行完成后报告们
 */
public class DAGRuntime {

    public static void reportDAGStage(final Context context, final DAGStage<String, Void> stage, final ExecutionSummary executionSummary) {
        LazyExecutor.Startup.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep is only printed; the report still runs.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                reportDAGStageInternal(context, stage, executionSummary);
            }
        });
    }

    private static final String TAG = "DAGRuntime";
    private static final String URL_OFFLINE = "https://perf-report.example/task_exec/reportPerformance";
    private static final String CONTENT_TPYE = "application/json";

    private static void reportDAGStageInternal(final Context context, final DAGStage<String, Void> stage, final ExecutionSummary executionSummary) {
        StringBuilder sb = new StringBuilder();
        // The printed stage text becomes stateSummary for this stage.
        stage.print(sb);

        if (!Debuggable.isDebug()) {
            Log.w(TAG, "only debug can report dag_info to this service");
            return;
        }

        StageCache stageCache = new StageCache();
        stageCache.name = stage.getName();
        stageCache.executionSummary = executionSummary;
        stageCache.stateSummary = sb.toString();
        // Example: calls one to four find a list size of 0 to 3 and are cached; call five finds
        // size 4, adds itself, reports all five and clears the list, then sets the flag so every
        // later call takes the else branch and reports at once.
        if (sStageCaches.size() >= 4) {//凑够一批后一次性上报
            sStageCaches.add(stageCache);
            for (StageCache cache : sStageCaches) {
                report(context, cache.name, cache.executionSummary, cache.stateSummary);
            }
            sStageCaches.clear();
            sCachedFlag = true;
        } else {
            if (!sCachedFlag) {
                sStageCaches.add(stageCache);
            } else {
                report(context, stageCache.name, stageCache.executionSummary, stageCache.stateSummary);
            }
        }
    }

    private static void report(Context context, String name, ExecutionSummary executionSummary, String stateSummary) {

    }

    private static class StageCache {
        String name;
        ExecutionSummary executionSummary;
        String stateSummary;
    }

    private static final List<StageCache> sStageCaches = new ArrayList<StageCache>();

    private static boolean sCachedFlag = false;
}
