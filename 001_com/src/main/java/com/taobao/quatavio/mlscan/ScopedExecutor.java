package com.taobao.quatavio.mlscan;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps another Executor so that, once shutdown is called, new tasks are dropped and queued tasks
 * that have not started are skipped.
 */
public class ScopedExecutor implements Executor {
    private final Executor executor;
    private final AtomicBoolean shutdown = new AtomicBoolean();

    public ScopedExecutor(@NonNull Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(@NonNull Runnable command) {
        if (shutdown.get()) {
            return;
        }
        executor.execute(() -> {
            // Checked again on the worker thread, since shutdown may happen after the task was
            // queued; a task already running is not stopped.
            if (shutdown.get()) {
                return;
            }
            command.run();
        });
    }

    // Calls to execute will no-op after shutdown is called.
    public void shutdown() {
        shutdown.set(true);
    }
}
