/*
 * Wraps another task so that each run is traced as a section named by the task id, then logged
 * with its id, result, elapsed milliseconds and thread name.
 */
package com.quanoto.android.biz.config;

import android.util.Log;

import com.quatavio.launcher.biz.statistics.trace.DAGTraceX;
import com.taobao.android.job.core.helper.TimeHelpers;
import com.taobao.android.job.core.task.DelegateTask;
import com.taobao.android.job.core.task.Task;

public class LauncherTask extends DelegateTask<String, Void> {

    private static final String TAG = "LauncherTask";

    LauncherTask(Task<String, Void> delegate) {
        super(delegate);
    }

    @Override
    public Void execute() {
        long start = System.currentTimeMillis();
        Void ret = null;

        String key = getId();

        try {
            DAGTraceX.beginSection(key);
            ret = getTargetTask().execute();
        }catch (Throwable cause){
            // Any throwable from the wrapped task is logged and swallowed, so the caller gets null
            // instead of an exception. The finally block still ends the trace section and writes
            // the timing log.
            Log.w(TAG, cause);
            return null;
        }finally {
            DAGTraceX.end();

            long cost = TimeHelpers.since(start);
            Log.w(TAG, String.format("Executed launcher # %s, Execution Done with result=%s, cost=%d ms,thread=%s",
                    getId(),
                    ret,
                    cost,
                    Thread.currentThread().getName()));
        }

        return ret;
    }

}
