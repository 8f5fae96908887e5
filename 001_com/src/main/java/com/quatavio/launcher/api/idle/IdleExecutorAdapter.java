/*
 * Adapts the Executor interface by wrapping each Runnable in a default-priority IdleTask for the
 * shared idle executor.
 */
package com.quatavio.launcher.api.idle;

import java.util.concurrent.Executor;

public class IdleExecutorAdapter implements Executor {
    @Override
    public void execute(Runnable command) {
        IdleExecutor.instance.execute(new IdleTask(command));
    }
}
