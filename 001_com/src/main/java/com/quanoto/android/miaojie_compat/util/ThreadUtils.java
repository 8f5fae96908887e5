package com.quanoto.android.miaojie_compat.util;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    /** Runs the task now when called on the main thread, otherwise posts it there. */
    public static void runOnUiThread(Runnable task) {
        if (task == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
