/*
 * Starts the one-time idle mechanism on the first setup call and lets callers signal idle early;
 * later setup calls are ignored, and triggerIdle before setup does nothing.
 */
package com.quanoto.android.biz.launcher.idle;

import java.util.concurrent.atomic.AtomicBoolean;

public class IdleChecker {

    private static final AtomicBoolean sSetup = new AtomicBoolean(false);
    private static IdleTrigger idleTrigger;

    /**
     * 设置idle任务，只生效一次
     */
    public static void setup(Runnable idleTask) {
        // compareAndSet lets only one of several concurrent first calls create the trigger.
        if (sSetup.compareAndSet(false, true)) {
            idleTrigger = new IdleTrigger(idleTask);
            idleTrigger.startIdleDelay();
        }
    }

    public static void triggerIdle() {
        IdleTrigger trigger = idleTrigger;
        if (trigger != null) {
            trigger.startIdleImmediately();
        }
    }
}
