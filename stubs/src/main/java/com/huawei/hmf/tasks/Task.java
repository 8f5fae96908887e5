/* Stand-in for the HMS task API (com.huawei.hmf.tasks.*): a result delivered to listeners on the main thread. See README. */
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The result of work done off the main thread. Listeners run on the main thread, also those added
 * after the work is done.
 */
public class Task<T> {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "hmf-task");
        t.setDaemon(true);
        return t;
    });

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean done;
    private T result;
    private Exception failure;

    /** Runs the work on the task thread. */
    public static <T> Task<T> call(Callable<T> work) {
        Task<T> task = new Task<>();
        WORKER.execute(() -> {
            try {
                task.finish(work.call(), null);
            } catch (Exception e) {
                task.finish(null, e);
            }
        });
        return task;
    }

    private synchronized void finish(T value, Exception e) {
        done = true;
        result = value;
        failure = e;
        for (OnSuccessListener<T> l : successListeners) {
            deliver(l);
        }
        for (OnFailureListener l : failureListeners) {
            deliver(l);
        }
    }

    private void deliver(OnSuccessListener<T> l) {
        if (failure == null) {
            final T value = result;
            main.post(() -> l.onSuccess(value));
        }
    }

    private void deliver(OnFailureListener l) {
        if (failure != null) {
            final Exception e = failure;
            main.post(() -> l.onFailure(e));
        }
    }

    public synchronized Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        successListeners.add(listener);
        if (done) {
            deliver(listener);
        }
        return this;
    }

    public synchronized Task<T> addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        if (done) {
            deliver(listener);
        }
        return this;
    }
}
