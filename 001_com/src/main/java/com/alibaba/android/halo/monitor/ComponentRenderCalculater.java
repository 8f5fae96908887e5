/*
 * Detects the end of a page render by waiting for floor render successes to stop. The first
 * success starts a repeating 10 ms timer. Each success sets cleanTag, which resets the counter on
 * the next tick. Once the counter reaches 100 with no new success, the timer reports
 * commitRenderSuccess and is cancelled.
 */
package com.alibaba.android.halo.monitor;

import java.util.Timer;
import java.util.TimerTask;

public class ComponentRenderCalculater {
    private long timeMills;
    private final long timeStep = 10;
    private boolean cleanTag;
    private Timer timer = new Timer();
    private boolean isRendering = true;
    /**
     * 判断楼层渲染是否为第一次，第一次需要计时，其他楼层不需要
     */
    private boolean isFirstComponentRendering = true;

    public final Timer getTimer() {
        return timer;
    }
    public final boolean isRendering() {
        return isRendering;
    }
    public final synchronized void postRenderSuccess(AlarmMonitor alarmMonitor) {
        cleanTag = true;
        if (isRendering && isFirstComponentRendering) {
            isFirstComponentRendering = false;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (ComponentRenderCalculater.this) {
                        if (cleanTag) {
                            timeMills = 0;
                        }
                        cleanTag = false;
                        // Trace from a single success: tick 1 resets to 0 and adds 10, ticks 2 to
                        // 10 reach 100, and tick 11 reports, after about 110 ms of quiet.
                        if (timeMills < 100) {
                            timeMills += timeStep;
                        } else {
                            setRendering(false);
                            isFirstComponentRendering = true;
                            alarmMonitor.commitRenderSuccess();
                            getTimer().cancel();
                        }
                    }
                }
            }, 0, timeStep);
        }
    }
    public final void setRendering(boolean rendering) {
        isRendering = rendering;
    }
    public final void setTimer(Timer timer) {
        this.timer = timer;
    }
}
