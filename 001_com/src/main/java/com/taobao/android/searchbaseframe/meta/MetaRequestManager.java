/*
 * Runs Task work off the main thread and delivers results on it, with one single-thread executor
 * per integer id. Tasks sharing an id run one at a time in submission order, while different ids
 * run side by side. Cancellation is checked before the work starts and again before the result is
 * delivered.
 */
package com.taobao.android.searchbaseframe.meta;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MetaRequestManager {

    private final Handler mainHandler;
    
    private final SparseArray<ThreadPoolExecutor> executors;

    public MetaRequestManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        executors = new SparseArray<>();
    }

    /**
     * shutdownNow tries to interrupt running work and drops queued tasks. Results already posted
     * to the main handler still arrive unless their task was cancelled. A later execute builds
     * fresh executors because the map is cleared.
     */
    public void destroy() {
        for(int i = 0, len = executors.size(); i < len; i ++) {
            executors.valueAt(i).shutdownNow();
        }
        executors.clear();
    }

    public Task execute(int executeId, final Task task) {
        ThreadPoolExecutor executor = getOrCreate(executeId);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(task.cancelled) {
                    return;
                }
                final Object output = task.onExecuting(task.input);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A task cancelled while onExecuting runs still finishes that work; only
                        // this check drops its result.
                        if(task.cancelled) {
                            return;
                        }
                        task.onPostExecute(output);
                    }
                });
            }
        });

        return task;
    }

    public ThreadPoolExecutor getOrCreate(int executeId) {
        ThreadPoolExecutor ret;
        ret = executors.get(executeId);

        if(ret != null) {
            return ret;
        }

        // One core thread and an unbounded queue. allowCoreThreadTimeOut applies the 3-second
        // keep-alive to the core thread too, so an idle id holds no live thread.
        ret = new ThreadPoolExecutor(1, 1, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "MetaRequestManagerThread");
            }
        });

        ret.allowCoreThreadTimeOut(true);

        executors.put(executeId, ret);
        return ret;
    }

    public static abstract class Task<Input, Output> {
        private volatile boolean cancelled;
        @Nullable
        private final Input input;

        public Task(Input input) {
            this.cancelled = false;
            this.input = input;
        }

        public void cancel() {
            this.cancelled = true;
        }

        public abstract void onPostExecute(Output output);

        public abstract Output onExecuting(Input input);
    }
}
