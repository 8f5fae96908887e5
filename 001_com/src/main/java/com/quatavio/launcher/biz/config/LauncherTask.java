/*
 * Wraps a target launcher task so that it runs inside a trace section named by the task id. After
 * each run it logs the result, the elapsed milliseconds and the thread name.
 */
package com.quatavio.launcher.biz.config;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.NonNull;

import com.quatavio.launcher.biz.statistics.trace.DAGTraceX;
import com.taobao.android.job.core.helper.TimeHelpers;
import com.taobao.android.job.core.task.DelegateTask;
import com.taobao.android.job.core.task.Task;

public class LauncherTask extends DelegateTask<String,Void> {
    private static final String TAG = "LauncherTask";
    LauncherTask(@NonNull Task<String, Void> targetTask) {
        super(targetTask);
    }
    @SuppressLint("DefaultLocale")
    @Override
    public Void execute() {
        long start = System.currentTimeMillis();

        Void result = null;

        try {
            DAGTraceX.beginSection(this.getId());
            result = this.getTargetTask().execute();
        } catch (Throwable e) {
            Log.w(TAG, e);
        } finally {
            DAGTraceX.end();
            long cost = TimeHelpers.since(start);
            Log.w(TAG,  String.format("Executed launcher # %s, Execution Done with result=%s, cost=%d ms,thread=%s", this.getId(), result, cost, Thread.currentThread().getName()));
        }
        return result;
    }
}
