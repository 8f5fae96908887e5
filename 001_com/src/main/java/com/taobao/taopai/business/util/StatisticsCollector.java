/*
 * Counts, between start and stop, the frames whose rendering ends and the detections whose end is
 * reported. It adds up each detection's span from its begin and end timestamps, then logs one
 * summary at stop. Every method that reads or writes the counters is synchronized on the instance,
 * so the callbacks and start/stop share that state under one lock.
 */
package com.taobao.taopai.business.util;

import android.os.SystemClock;

import com.taobao.taopai.tracking.CompositorStatistics;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.AbstractVisionWorker;

/**
 * The end of a session's statistics chain: while started it counts rendered frames and face
 * detections, and when stopped it logs them with the mission id and the video size.
 */
public class StatisticsCollector implements CompositorStatistics, AbstractVisionWorker.StatisticsCallback {

    private static final String TAG = "StatisticsCollector";

    private final String missionId;

    private boolean started;
    private long startTime;
    private int frameCount;
    private int detectCount;
    private long detectTime;
    private long detectBegin;

    private int videoWidth;
    private int videoHeight;
    private int videoRotation;

    public StatisticsCollector(String missionId) {
        this.missionId = missionId;
    }

    public synchronized void start() {
        started = true;
        // Starting again while started resets the counts and the clock; the video size set earlier
        // is kept.
        startTime = SystemClock.uptimeMillis();
        frameCount = 0;
        detectCount = 0;
        detectTime = 0;
    }

    public synchronized void stop() {
        // A stop without a start, or a second stop, logs nothing.
        if (!started) {
            return;
        }
        started = false;
        long elapsed = SystemClock.uptimeMillis() - startTime;
        Log.fd(TAG, "mission %s: %d frames, %d detections (%d ms) in %d ms, video %dx%d@%d",
                missionId, frameCount, detectCount, detectTime, elapsed, videoWidth, videoHeight, videoRotation);
    }

    public synchronized void setVideoSize(int width, int height, int rotation) {
        this.videoWidth = width;
        this.videoHeight = height;
        this.videoRotation = rotation;
    }

    @Override
    public void onBeginFrame() {
    }

    @Override
    public void onRenderProgress(int step) {
    }

    @Override
    public synchronized void onEndFrame() {
        if (started) {
            ++frameCount;
        }
    }

    @Override
    public synchronized void onDetectBegin(long timestamp) {
        // Kept even while stopped, so a detection that begins before start and ends after it still
        // counts its whole span.
        detectBegin = timestamp;
    }

    @Override
    public synchronized void onDetectEnd(long timestamp) {
        if (started) {
            ++detectCount;
            // Both timestamps come from the caller's clock; a begin of 1000 and an end of 1030 add
            // 30.
            detectTime += timestamp - detectBegin;
        }
    }
}
