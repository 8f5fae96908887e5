/*
 * Works as a Choreographer frame callback that re-posts itself each frame while monitoring. Start
 * and stop are posted to the main thread, so the callback is added to and removed from the main
 * thread's Choreographer. The first frame after a start only marks the start of a window. Later
 * frames are counted until at least a second has passed.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

/**
 * Counts the frames the main thread draws while monitoring and gives the rate of the last full
 * second.
 */
public class FpsCollector implements Choreographer.FrameCallback {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean monitoring;
    /**
     * Written in doFrame on the main thread and read by getLiteProcessFps from any thread, hence
     * volatile.
     */
    private volatile int lastFps;
    private long windowStartNanos;
    private int frames;

    /** Frames per second of the last full second; 0 before one has passed. */
    public int getLiteProcessFps() {
        return lastFps;
    }

    public void startMonitor() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Keeps a repeated start from posting the callback a second time.
                if (monitoring) {
                    return;
                }
                monitoring = true;
                // Zero means no window has begun yet, so the next frame starts one.
                windowStartNanos = 0;
                frames = 0;
                Choreographer.getInstance().postFrameCallback(FpsCollector.this);
            }
        });
    }

    public void stopMonitor() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                monitoring = false;
                Choreographer.getInstance().removeFrameCallback(FpsCollector.this);
            }
        });
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // A frame already queued when stop ran is dropped here and not posted again.
        if (!monitoring) {
            return;
        }
        if (windowStartNanos == 0) {
            windowStartNanos = frameTimeNanos;
        } else {
            frames++;
            long elapsed = frameTimeNanos - windowStartNanos;
            if (elapsed >= 1_000_000_000L) {
                // For example, 61 frames over 1,016,000,000 ns gives round(60.04) = 60.
                lastFps = (int) Math.round(frames * 1_000_000_000.0 / elapsed);
                // The frame that closes a window counts only in that window; the next frame is the
                // first one of the new window.
                windowStartNanos = frameTimeNanos;
                frames = 0;
            }
        }
        // A frame callback runs once per post, so it has to re-post for the next frame.
        Choreographer.getInstance().postFrameCallback(this);
    }
}
