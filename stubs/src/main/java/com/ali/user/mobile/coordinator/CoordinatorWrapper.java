/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.coordinator;

import android.os.AsyncTask;

/** Runs the SDK's background tasks on the thread pool of {@link AsyncTask}. */
public class CoordinatorWrapper<Params> {

    @SafeVarargs
    public final void execute(AsyncTask<Params, ?, ?> task, Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
