/*
 * Detects when component rendering has gone quiet and reports it once. Each postRenderSuccess call
 * sets cleanTag under the instance lock. A 10 ms timer task reads cleanTag and resets its counter
 * whenever it is set. Once the counter passes 100 ms with no new calls, the task reports success
 * to AlarmMonitor and cancels the timer.
 */
package com.alibaba.android.halo.base.monitor;

import java.util.Timer;
import java.util.TimerTask;

public class ComponentRenderCalculater {

    /**
     * True until the timer is scheduled, so only the first qualifying call starts it; it is set
     * back to true when the report fires.
     */
    private boolean isFirstComponentRendering = true;
    //毫秒
    private long timeMills;
    private final long timeStep = 10L;
    private Timer timer = new Timer();
    private boolean isRendering = true;
    private boolean cleanTag;

    public final Timer getTimer() {
        return timer;
    }

    public final void setTimer(Timer timer) {
        this.timer = timer;
    }

    public final boolean isRendering() {
        return this.isRendering;
    }

    public final void setRendering(boolean isRendering) {
        this.isRendering = isRendering;
    }

    public final void postRenderSuccess(AlarmMonitor alarmMonitor) {
        synchronized (this) {
            this.cleanTag = true;
        }
        // Later calls skip scheduling, and the cleanTag they set makes the next tick restart the
        // count from zero.
        if (isRendering && isFirstComponentRendering) {
            isFirstComponentRendering = false;
            this.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (ComponentRenderCalculater.this) {
                        if (cleanTag) {
                            timeMills = 0L;
                        }
                        cleanTag = false;
                    }
                    // With no further calls the counter runs 10, 20 … 100 over ten ticks, and the
                    // eleventh tick reports, so about 110 ms of quiet is needed.
                    if (timeMills < 100L) {
                        timeMills = timeMills + timeStep;
                    } else {
                        // Clearing isRendering stops later postRenderSuccess calls from scheduling
                        // on the cancelled timer.
                        setRendering(false);
                        isFirstComponentRendering = true;
                        AlarmMonitor.commitRenderSuccess(alarmMonitor);
                        getTimer().cancel();
                    }
                }
            }, 0L, timeStep);
        }
    }
}
