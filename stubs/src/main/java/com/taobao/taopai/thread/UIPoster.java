/* Stand-in for the video SDK's thread helpers (com.taobao.taopai.thread): posts to the main looper. See README. */
package com.taobao.taopai.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public final class UIPoster {

    private static Handler handler;

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable task) {
        handler().post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        handler().postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        handler().removeCallbacks(task);
    }

    /** Drops every task not yet run. */
    public static synchronized void destory() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
