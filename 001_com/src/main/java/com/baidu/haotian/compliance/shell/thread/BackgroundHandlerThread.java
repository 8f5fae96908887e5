/*
 * Holds one shared background HandlerThread and a Handler bound to its Looper in static fields,
 * created on first use; callers get the Handler through getHandler, which does the setup under the
 * class lock.
 */
package com.baidu.haotian.compliance.shell.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundHandlerThread extends HandlerThread {
    public static BackgroundHandlerThread instance;
    public static Handler handler;

    public BackgroundHandlerThread() {
        super("BackgroundThread", 10);
    }

    public static void ensureStarted() {
        try {
            if (instance == null) {
                instance = new BackgroundHandlerThread();
                // The thread must be started before getLooper, which waits for a started thread's
                // Looper and returns null otherwise.
                instance.start();
                handler = new Handler(instance.getLooper());
            }
        } catch (Throwable ignored) {
        }
    }

    public static Handler getHandler() {
        synchronized (BackgroundHandlerThread.class) {
            ensureStarted();
            return handler;
        }
    }
}
