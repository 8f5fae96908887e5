/*
 * Moves work between threads. executeOnBackground runs a BackgroundTask on InTimeThreadPool's high
 * priority pool and returns the TaskWrapper, which posts the task's result through the main
 * looper's Handler to the callback. executeOnMain runs a Runnable directly when already on the
 * main thread, and otherwise posts it there.
 */
package com.quanoto.android.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * ThreadSwitcher with Java 8 style lambdas
 *
 */
public class ThreadSwitcher {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static <T> TaskWrapper<T> executeOnBackground(BackgroundTask<T> task) {
        // The callback is read only when the posted runnable runs on the main thread. So a
        // thenOnMain call made on the main thread right after this returns is still seen, even if
        // the task has already finished.
        TaskWrapper<T> taskWrapper = new TaskWrapper<>(task);
        InTimeThreadPool.runNow(taskWrapper);
        return taskWrapper;
    }

    public static void setGlobalExceptionHandler(ExceptionHandler handler) {
        // Replaces the default handler for uncaught throwables in threads with no handler of their
        // own. Non-Exception throwables such as Errors are wrapped, so the handler always receives
        // an Exception.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            if (e instanceof Exception) {
                handler.onException((Exception) e);
            } else {
                handler.onException(new Exception(e));
            }
        });
    }

    public static void executeOnMain(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public interface ExceptionHandler {
        void onException(Exception e);
    }

    public interface MainThreadCallback<T> {
        void onMainThread(T returnValue);
    }

    public interface BackgroundTask<T> {
        T doInBackground() throws Exception;
    }

    public static class TaskWrapper<T> implements Runnable {

        private final BackgroundTask<T> backgroundTask;
        private MainThreadCallback<T> mainThreadCallback;
        private ExceptionHandler exceptionHandler;

        TaskWrapper(BackgroundTask<T> backgroundTask) {
            this.backgroundTask = backgroundTask;
        }

        public void thenOnMain(MainThreadCallback<T> mainThreadCallback) {
            this.mainThreadCallback = mainThreadCallback;
        }

        void setExceptionHandler(ExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
        }

        @Override
        public void run() {
            try {
                T returnValue = backgroundTask.doInBackground();

                MAIN_HANDLER.post(() -> {
                    if (mainThreadCallback != null) {
                        mainThreadCallback.onMainThread(returnValue);
                    }
                });
            } catch (Exception e) {
                // Exceptions from doInBackground reach the handler on the background thread, not
                // the main thread. In that case the main-thread callback is never called.
                if (exceptionHandler != null) {
                    exceptionHandler.onException(e);
                } else {
                    e.printStackTrace();
                }
            }
        }
    }
}
