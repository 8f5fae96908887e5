/*
 * Static helpers that post, delay and cancel Runnables on a single Handler bound to the main
 * looper, ignoring null tasks.
 */
package com.quanoto.android.runtime;

import android.os.Handler;
import android.os.Looper;

public final class UIPoster {

    private static Handler POSTER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        POSTER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        POSTER.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        POSTER.removeCallbacks(runnable);
    }

    public static boolean isMainThread() {
        // A thread with no looper gets null from myLooper, so it reports false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void destroy() {
        // A null token removes every pending callback and message on this shared handler, not only
        // one runnable.
        POSTER.removeCallbacksAndMessages(null);
    }
}
