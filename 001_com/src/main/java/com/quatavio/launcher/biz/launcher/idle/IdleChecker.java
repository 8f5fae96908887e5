/*
 * Sets up one process-wide idle trigger that runs a task once, after a delay or on demand.
 */
package com.quatavio.launcher.biz.launcher.idle;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

public class IdleChecker {


    private static IdleTrigger idleTrigger;
    private static final AtomicBoolean sSetup = new AtomicBoolean(false);

    public static void setup(@NonNull Runnable idleTask) {
        // Only the first caller creates the trigger; later calls are ignored, even with a
        // different task.
        if (!sSetup.compareAndSet(false, true)) {
            return;
        }

        idleTrigger = new IdleTrigger(idleTask);
        idleTrigger.startIdleDelay();
    }

    public static void triggerIdle() {
        if (idleTrigger != null) {
            idleTrigger.startIdleImmediately();
        }
    }
}
