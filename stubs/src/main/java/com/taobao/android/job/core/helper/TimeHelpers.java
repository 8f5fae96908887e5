/* Stand-in for the task-graph library (com.taobao.android.job.*): time helpers. See README. */
package com.taobao.android.job.core.helper;

public final class TimeHelpers {

    /**
     * Milliseconds passed since {@code startMillis}, a {@link System#currentTimeMillis()} value.
     */
    public static long since(long startMillis) {
        return System.currentTimeMillis() - startMillis;
    }
}
