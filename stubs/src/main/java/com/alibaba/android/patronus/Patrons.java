/* Stand-in for the heap-space guard (com.alibaba.android.patronus): the platform's heap limits stay as they are. */
package com.alibaba.android.patronus;

import android.content.Context;

/** Would enlarge the app's heap region; the stand-in only remembers that it was started. */
public final class Patrons {

    private static volatile boolean started;

    /** Starts the guard with its configuration (null for the defaults); 0 means started. */
    public static int init(Context context, Object config) {
        started = true;
        return 0;
    }

    public static boolean isStarted() {
        return started;
    }
}
