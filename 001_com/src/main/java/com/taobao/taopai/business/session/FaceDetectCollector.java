/*
 * Measures how long frame face detection takes. It wraps the next StatisticsCallback and forwards
 * every begin and end callback to it before doing its own work. start() activates it and queues a
 * listener. While active, each begin stamps the frame start, and each matching end adds the
 * begin-to-end time in uptime milliseconds to a running total and count. On the first begin at
 * least 1000 ms after the slice start, the totals go to every queued listener, collection stops
 * and the listener list empties, with a Handler message as the fallback that delivers an empty
 * result.
 */
package com.taobao.taopai.business.session;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.AbstractVisionWorker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class FaceDetectCollector implements AbstractVisionWorker.StatisticsCallback, Handler.Callback {

    private static final String TAG = "FaceDetectCollector";

    // 请求数据的超时异常
    public static final int FACE_DETECT_TIMEOUT_WHAT = 110;
    // 请求数据的超时时间
    public static final long FACE_DETECT_TIMEOUT = 1500;

    /**
     * Receives every callback, whether or not collection is active.
     */
    private final AbstractVisionWorker.StatisticsCallback next;

    public FaceDetectCollector(AbstractVisionWorker.StatisticsCallback next) {
        this.next = next;
    }

    public static class FaceCollectorInfo {
        public FaceCollectorInfo(){}
        public FaceCollectorInfo(double time, int count) {
            this.time = time;
            this.count = count;
        }
        public double time;
        public int count;
    }

    public interface OnFaceCollectorListener {
        void onCollectorComplete(FaceCollectorInfo info);
    }


    private long frameDetectStartTimestamp;

    /**
     * Minimum slice length in ms; a report fires on the first begin at or past it.
     */
    private long frameDetectSliceDuration = 1000;
    private long frameDetectSliceTimestamp;

    private long frameDetectTimeAccu;
    private int frameDetectCounter;

    /**
     * Set by start(); cleared when a result or a timeout is delivered, after which begins and ends
     * are only forwarded.
     */
    private AtomicBoolean mActived = new AtomicBoolean(false);

    private List<OnFaceCollectorListener> mOnFaceCollectorListeners = new CopyOnWriteArrayList<>();

    // detectBegin和转到RenderThread可能是两个周期，可能导致数据收集超时，这里添加一个保障变量，在detectBegin确认一次，detectEnd里面使用一次。
    private AtomicBoolean mOnceDetectBegin = new AtomicBoolean(false);

    private boolean mIsInitSliceTimestamp = false;
    /**
     * Bound to the Looper of the thread that builds the collector, so handleMessage runs on that
     * thread.
     */
    private Handler mHandler = new Handler(this);

    @Override
    public void onDetectBegin(long nowNanos) {
        next.onDetectBegin(nowNanos);
        if (!mActived.get()){
            mOnceDetectBegin.set(false);
            return;
        }

        mOnceDetectBegin.set(true);
        // Each detect begin re-arms the timeout, so listeners get empty data when no frame begins
        // within 1500 ms of start() or of the previous begin.
        mHandler.removeMessages(FACE_DETECT_TIMEOUT_WHAT);
        mHandler.sendEmptyMessageDelayed(FACE_DETECT_TIMEOUT_WHAT, FACE_DETECT_TIMEOUT);

        long now = nowMillis();
        if (!mIsInitSliceTimestamp){
            mIsInitSliceTimestamp = true;
            frameDetectSliceTimestamp = now;
        }

        frameDetectStartTimestamp = now;

        // Runs on every active begin; right after the slice start is set the elapsed time is 0, so
        // only a later begin can close the slice.
        finishFrameDetectSlice(now);
    }

    @Override
    public void onDetectEnd(long timeNS) {
        next.onDetectEnd(timeNS);
        // An end without an active begin is dropped, since frameDetectStartTimestamp would then be
        // left over from an earlier frame or still 0.
        if (!mActived.get() || !mOnceDetectBegin.get()) {
            return;
        }
        long now = nowMillis();

        long frameDetectInstallDuration = now - frameDetectStartTimestamp;

        frameDetectCounter++;
        frameDetectTimeAccu += frameDetectInstallDuration;
    }


    private void finishFrameDetectSlice(long now) {
        long sliceDuration = now - frameDetectSliceTimestamp;

        if (sliceDuration >= frameDetectSliceDuration) {
            onFrameDetectBatchEnd(sliceDuration);
            // Clearing the flag makes the next active begin become the new slice start.
            mIsInitSliceTimestamp = false;
            frameDetectTimeAccu = 0;
            frameDetectCounter = 0;
        }
    }

    private static long nowMillis() {
        return SystemClock.uptimeMillis();
    }

    /**
     * Reports the summed duration, not an average: ends taking 20, 25 and 30 ms give time 75.0 and
     * count 3. The pending timeout is removed so it cannot fire into a later start().
     */
    private void onFrameDetectBatchEnd(long durationMS) {

        double frameDetectTime = frameDetectTimeAccu;
        int frameDetectAverageCnt = frameDetectCounter;
        mActived.set(false);
        mHandler.removeMessages(FACE_DETECT_TIMEOUT_WHAT);

        FaceCollectorInfo info = new FaceCollectorInfo(frameDetectTime, frameDetectAverageCnt);
        for (OnFaceCollectorListener listener : mOnFaceCollectorListeners) {
            listener.onCollectorComplete(info);
        }

        // Listeners are one-shot; start() must be called again with a listener for the next
        // measurement.
        mOnFaceCollectorListeners.clear();
        Log.d(TAG, "time = " + frameDetectTime + "   count = " + frameDetectAverageCnt);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // 应该不会有这种现象，这个里头的逻辑直接取消，不会崩溃
        if (msg.what == FACE_DETECT_TIMEOUT_WHAT) {
            // The timeout reports time 0 and count 0, and resets the counters and slice start.
            mActived.set(false);
            mIsInitSliceTimestamp = false;
            frameDetectTimeAccu = 0;
            frameDetectCounter = 0;
            for (OnFaceCollectorListener listener : mOnFaceCollectorListeners) {
                listener.onCollectorComplete(new FaceCollectorInfo());
            }
            mOnFaceCollectorListeners.clear();
        }
        return false;
    }

    public void start (OnFaceCollectorListener listener) {
        mActived.set(true);
        mOnFaceCollectorListeners.add(listener);
        // 如果超时仍没有产生回调，返回一个空数据
        if (!mHandler.hasMessages(FACE_DETECT_TIMEOUT_WHAT)) {
            // Arms only when none is pending, so extra start() calls do not push back an existing
            // deadline.
            mHandler.sendEmptyMessageDelayed(FACE_DETECT_TIMEOUT_WHAT, FACE_DETECT_TIMEOUT);
        }
    }
}
