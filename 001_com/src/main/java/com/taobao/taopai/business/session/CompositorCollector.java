/*
 * Wraps another CompositorStatistics, forwarding every callback to it first, and once start() arms
 * it, times frame rendering over a slice of at least 1000 ms. onBeginFrame opens a frame and the
 * slice, onRenderProgress adds the time since the previous step mark to that step's slot, and
 * onEndFrame adds the whole frame time to slot 4 and counts the frame. When a begin-frame finds
 * the slice has run its length, the totals go once to each registered listener as a
 * CompositorInfo, the collector disarms and the listener list is emptied, so each arming yields at
 * most one report. The first end-frame after a tracker is set stops that tracker.
 */
package com.taobao.taopai.business.session;

import android.os.SystemClock;

import com.taobao.taopai.tracking.CompositorStatistics;
import com.taobao.taopai.tracking.FirstFrameRenderTracker;
import com.taobao.tixel.logging.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class CompositorCollector implements CompositorStatistics {

    public static final String TAG = "CompositorCollector";
    private FirstFrameRenderTracker frameRenderTracker;

    public interface OnCompositorCollectorListener {
        void onCollectorComplete(CompositorInfo compositorInfo);
    }

    private final CompositorStatistics next;

    public static class CompositorInfo {
        public int frameCount;
        public int stepFaceAndSticker;
        public int stepEncoderOutput;
        public int stepEffect;
        public int stepFilter;
        public int totalTime;
    }

    /**
     * Starts at the maximum so the first armed begin-frame always replaces it; afterwards it only
     * moves to earlier times.
     */
    private long sessionTimestamp = Long.MAX_VALUE;

    private long frameCounterSliceDuration = 1000; // frame counter duration

    private long frameCounterSliceTimestamp;

    private int frameCounter;

    private long frameTimestamp;

    private long frameStepTimestamp;

    /**
     * Slots 0 to 3 receive per-step times by the step index given to onRenderProgress; slot 4
     * collects whole-frame time. A step outside 0..4 throws ArrayIndexOutOfBoundsException.
     */
    private final int[] compositorStepTimeList = new int[5];

    private AtomicBoolean mActived = new AtomicBoolean(false);

    private List<OnCompositorCollectorListener> mOnCompositorCollectorListeners = new CopyOnWriteArrayList<>();

    private boolean mIsInitSliceTimestamp = false;

    private AtomicBoolean mOnceFrameRenderStart = new AtomicBoolean(false);
    private AtomicBoolean mCalled = new AtomicBoolean(false);

    public CompositorCollector(CompositorStatistics next) {
        this.next = next;
    }

    private void finishFrameCounterSlice(long timestamp) {
        long slice = timestamp - frameCounterSliceTimestamp;
        // Example: the slice opened at 5000 and a frame begins at 6020, so 1020 >= 1000 and the
        // batch is reported; at 5900 (900) it keeps accumulating. Clearing the init flag makes the
        // next armed frame open a new slice.
        if (slice >= frameCounterSliceDuration) {
            mIsInitSliceTimestamp = false;
            onFrameCounterBatchEnd(slice);
            frameCounter = 0;
            for (int i = 0; i < compositorStepTimeList.length; ++i) {
                compositorStepTimeList[i] = 0;
            }
        }
    }

    private static long nowMillis() {
        return SystemClock.uptimeMillis();
    }

    private void onFrameCounterBatchEnd(long slice) {
        int frameCounter = this.frameCounter;
        // A slice with no finished frames reports nothing and leaves the collector armed, so
        // collection carries on into the next slice.
        if (0 == frameCounter) {
            return;
        }
        int faceAndSticker = compositorStepTimeList[0];
        int encoderOutput = compositorStepTimeList[1];
        int timeEffect = compositorStepTimeList[2];
        int timeFilter = compositorStepTimeList[3];
        int time = compositorStepTimeList[4];
        Log.fd(TAG,"render: %dframes/%dms [%d %d %d %d %d]",frameCounter,slice,faceAndSticker,encoderOutput,timeEffect,timeFilter,time);

        CompositorInfo compositorInfo = new CompositorInfo();
        compositorInfo.frameCount = this.frameCounter;
        compositorInfo.stepFaceAndSticker = faceAndSticker;
        compositorInfo.stepEncoderOutput = encoderOutput;
        compositorInfo.stepEffect = timeEffect;
        compositorInfo.stepFilter = timeFilter;
        compositorInfo.totalTime = time;

        // Disarmed before notifying, so frames rendered after this report are not counted until
        // start() is called again.
        mActived.set(false);
        // CopyOnWriteArrayList iterates over a snapshot, so start() on another thread cannot break
        // this loop.
        for (OnCompositorCollectorListener item : mOnCompositorCollectorListeners) {
            item.onCollectorComplete(compositorInfo);
        }
        mOnCompositorCollectorListeners.clear();
    }

    @Override
    public void onBeginFrame() {
        next.onBeginFrame();
        if (!mActived.get()) {
            // Marking the frame as not started makes onEndFrame and onRenderProgress ignore a
            // frame whose begin was seen while disarmed, even if start() arrives mid-frame.
            mOnceFrameRenderStart.set(false);
            return;
        }
        mOnceFrameRenderStart.set(true);
        long timestamp = nowMillis();

        // The slice opens at the first armed begin-frame, not at start(), so idle time before
        // rendering is excluded.
        if (!mIsInitSliceTimestamp) {
            mIsInitSliceTimestamp = true;
            frameCounterSliceTimestamp = timestamp;
        }

        if (timestamp < sessionTimestamp) {
            sessionTimestamp = timestamp;
        }

        frameTimestamp = timestamp;
        frameStepTimestamp = timestamp;

        // Checked after the new frame's marks are set; the batch holds only frames that already
        // ended.
        finishFrameCounterSlice(timestamp);
    }

    @Override
    public void onEndFrame() {
        next.onEndFrame();

        // The tracker is stopped just once; while none is set, each end-frame checks again.
        if (!mCalled.get()) {
            if (null != this.frameRenderTracker) {
                frameRenderTracker.onStop();
                mCalled.set(true);
            }
        }

        if (mActived.get() && mOnceFrameRenderStart.get()) {
            long timestamp = nowMillis();
            // Compound assignment narrows the long millisecond difference into the int slot.
            compositorStepTimeList[4] += (timestamp - frameTimestamp);
            frameCounter += 1;
        }
    }

    @Override
    public void onRenderProgress(int step) {
        next.onRenderProgress(step);

        if (mActived.get() && mOnceFrameRenderStart.get()) {
            long timestamp = nowMillis();
            // Each step is measured from the previous step mark, or from the frame start for the
            // first step, so slots 0 to 3 partition the frame time.
            compositorStepTimeList[step] += (timestamp - frameStepTimestamp);
            frameStepTimestamp = timestamp;
        }
    }

    public void setFrameRenderTracker(FirstFrameRenderTracker tracker) {
        this.frameRenderTracker = tracker;
    }

    public void start(OnCompositorCollectorListener listener) {
        mActived.set(true);
        mOnCompositorCollectorListeners.add(listener);
    }
}
