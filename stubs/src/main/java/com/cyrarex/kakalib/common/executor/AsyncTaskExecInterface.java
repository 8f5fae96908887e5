/* Stand-in for parts of the Kaka scan library not in the tree (com.cyrarex.kakalib.*). See README. */
package com.cyrarex.kakalib.common.executor;

import android.os.AsyncTask;

/** Runs AsyncTasks. */
public interface AsyncTaskExecInterface {
    <P, Q, R> void execute(AsyncTask<P, Q, R> task, P... params);
}
