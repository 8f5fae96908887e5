/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.base.task;

import android.os.Handler;
import android.os.HandlerThread;

import com.uc.webview.base.UCKnownException;

/** Runs the SDK's background tasks, one after another on one worker thread. */
public final class TaskRunner {
    /** Hears how a posted task ended. */
    public abstract static class Callback {
        /** The task threw; the error is wrapped. */
        public abstract void onError(UCKnownException ex);

        /** The task has ended (after {@link #onError} when it threw). */
        public abstract void onFinish();
    }

    private static Handler sHandler;

    private static synchronized Handler handler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("uc-task");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    /** Runs {@code task} after {@code delayMillis} on the worker thread; {@code callback} may be null. */
    public static void post(final String name, final Runnable task, final Callback callback, long delayMillis) {
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    if (callback != null) {
                        callback.onError(t instanceof UCKnownException ? (UCKnownException) t
                                : new UCKnownException(name + ": " + t, t));
                    }
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        }, Math.max(0, delayMillis));
    }
}
