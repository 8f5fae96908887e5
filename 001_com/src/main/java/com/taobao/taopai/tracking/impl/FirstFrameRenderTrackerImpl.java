package com.taobao.taopai.tracking.impl;

import android.os.SystemClock;

import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.tracking.FirstFrameRenderTracker;
import com.taobao.taopai.tracking.TixelMission;

/**
 * Records on the session's mission how long the first frame took after the session started.
 * Only the first stop after a start is recorded.
 */
public class FirstFrameRenderTrackerImpl implements FirstFrameRenderTracker {

    private static final String ACTION = "firstFrameRender";

    private final SessionClient sessionClient;

    private TixelMission mission;

    private long startTime = -1;

    public FirstFrameRenderTrackerImpl(SessionClient sessionClient) {
        this.sessionClient = sessionClient;
    }

    @Override
    public synchronized void onStart() {
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    public synchronized void onStop() {
        if (startTime < 0) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - startTime;
        startTime = -1;
        if (mission == null) {
            mission = sessionClient.getBootstrap().createMission(sessionClient);
        }
        mission.commit(ACTION, String.valueOf(elapsed));
    }
}
