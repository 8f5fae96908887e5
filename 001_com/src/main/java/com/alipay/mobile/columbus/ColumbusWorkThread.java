/*
 * Lazily starts one background HandlerThread named "Questionnaire" and sends tasks to it. runTask
 * runs a task inline when already on that thread and otherwise posts it, so every task runs on
 * that single thread.
 */
package com.alipay.mobile.columbus;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ColumbusWorkThread {
    /**
     * volatile makes the double-checked creation in getHandler work, so the thread is started only
     * once.
     */
    private static volatile Handler sHandler = null;

    public static Handler getHandler() {
        if (sHandler == null) {
            synchronized (ColumbusWorkThread.class) {
                if (sHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("Questionnaire");
                    handlerThread.start();
                    // getLooper waits until the new thread has prepared its looper, so the Handler
                    // is bound to it.
                    sHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return sHandler;
    }

    /**
     * run task in Questionnaire thread
     */
    public static void runTask(Runnable runnable) {
        // Running inline when already on the worker thread avoids posting a task to the queue of
        // the thread running it.
        if (Looper.myLooper() == getHandler().getLooper()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }
}
