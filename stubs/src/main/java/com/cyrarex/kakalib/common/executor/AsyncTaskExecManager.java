/* Stand-in for parts of the Kaka scan library not in the tree (com.cyrarex.kakalib.*). See README. */
package com.cyrarex.kakalib.common.executor;

import android.os.AsyncTask;

/** Builds the executor: tasks run in parallel on AsyncTask's thread pool. */
public class AsyncTaskExecManager {
    public AsyncTaskExecInterface build() {
        return new AsyncTaskExecInterface() {
            @SafeVarargs
            @Override
            public final <P, Q, R> void execute(AsyncTask<P, Q, R> task, P... params) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            }
        };
    }
}
