/*
 * Sends camera preview frames to a vision worker and publishes its results as per-frame data for
 * rendering. Preview frames and per-frame requests both run on the vision executor, and only those
 * tasks read or write the held frame list and the requested timestamp. At each render frame the
 * shared DataHost is cleared and the frame matching the scheduled timestamp is requested. Worker
 * results come back through the default callback and are moved onto the host command queue. There
 * they are stored in the DataHost, which onCreate registered with the host, and the host is woken
 * if a frame is waiting.
 */
package com.taobao.taopai.stage;

import android.media.Image;

import androidx.annotation.NonNull;

import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.stage.VisionExtension;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.VisionWorker;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * This extension is designed for providing vision data in other render
 * extensions. Preview frames are sent to the vision worker. You
 * can read processed vision result directly from DataHost.
 */
public class DefaultVisionExtension extends AbstractExtension implements VisionExtension, Closeable, PreviewReceiver {

    private static final String TAG = "VisionXT";
    /**
     * Holds at most one preview frame; that frame carries a reference that must be released or
     * handed to the worker.
     */
    private final ArrayList<TimedImage<?>> images = new ArrayList<>();
    private final Executor visionExecutor;
    /**
     * Long.MAX_VALUE means no request is outstanding, and doRequest returns early while it holds
     * that value.
     */
    private long requestTimestamp = Long.MAX_VALUE;
    private ExtensionHost host;
    private final DataHost visionData = new DataHost();
    private VisionWorker faceWorker;

    public DefaultVisionExtension(@NonNull ExtensionHost host, @NonNull VisionWorker faceWorker, @NonNull Executor visionExecutor) {
        this.host = host;
        this.faceWorker = faceWorker;
        this.visionExecutor = visionExecutor;
        if (null != faceWorker) {
            // Results are not handled here; updateFaceInfo forwards them to the command queue.
            faceWorker.setDefaultCallback((result, timestamp) -> updateFaceInfo(result, timestamp));
        }
    }

    private void doClear() {
        // Each held frame was passed in with its reference by onPreviewFrame, so it is released
        // before being dropped.
        for (final AtomicRefCounted frame : this.images) {
            frame.release();
        }
        this.images.clear();
    }

    private void doClearRequest() {
        this.requestTimestamp = Long.MAX_VALUE;
    }

    private void doReceiveFrame(@PassRef TimedImage<?> frame) {
        // Only the newest frame is kept: the previous one is released before the new one is
        // stored.
        doClear();
        this.images.add(frame);
        doRequest();
    }

    /**
     * For Image frames the timestamp decides the case: with a request at 100, a frame at 90 is
     * released and the method waits for a newer one, while a frame at 110 is still sent but logged
     * as missed. Non-Image frames are sent without any comparison.
     */
    private void doRequest() {
        if (Long.MAX_VALUE == this.requestTimestamp) {
            return;
        }

        if (this.images.isEmpty()) {
            return;
        }

        final TimedImage image = this.images.get(0);
        if (image.get() instanceof Image) {
            final long timestamp = getTimestamp(image);
            if (timestamp < this.requestTimestamp) {
                doClear();
                Log.fw(TAG, "waiting for frame %d < %d", timestamp, this.requestTimestamp);
                return;
            } else if (timestamp > this.requestTimestamp) {
                Log.fw(TAG, "missed frame %d > %d", timestamp, this.requestTimestamp);
            }
        }
        // Clearing the list without releasing hands the frame's reference to the worker. Resetting
        // the request keeps the next arriving frame from being sent for the same request.
        doClearRequest();
        this.images.clear();
        this.faceWorker.enqueueImage(image);
    }

    private void doRequestDataForTime(long timestamp) {
        this.requestTimestamp = timestamp;
        doRequest();
    }

    private void doUpdateFaceData(ResourceView data, long timestamp) {
        this.visionData.set(data, timestamp);
        // The host is only woken when a frame is waiting for this data.
        if (host.hasPendingFrame()) {
            host.notifyProgress();
        }
    }

    @Override
    public void close() {
    }

    @Override
    public PreviewReceiver getBufferConsumer() {
        return this;
    }

    private long getTimestamp(TimedImage<?> frame) {
        // Returns 0 when the Image throws IllegalStateException, as a closed Image does; that 0 is
        // then compared against the request like any other timestamp.
        long timestamp = 0;
        final Image image = (Image) frame.get();
        try {
            timestamp = image.getTimestamp();
        } catch (IllegalStateException e) {
            Log.e(TAG, "getTimestamp " + e.getMessage());
        }
        return timestamp;
    }

    private void updateFaceInfo(ResourceView data, long timestamp) {
        // visionData and the host are only touched from the command queue, not from the thread
        // that delivered the result.
        this.host.getCommandQueue().enqueue(() -> {
            doUpdateFaceData(data, timestamp);
        });
    }

    @Override
    protected void onCreate() {
        host.setVisionData(visionData);
    }

    @Override
    protected void onFrameEnter() {
        // Drops the previous frame's vision data before requesting data for this frame.
        this.visionData.doClear();

        final long timestamp = this.host.getScheduleInTimestamp();
        // The scheduled timestamp is read now and captured by value, so the executor task works on
        // this frame's value.
        this.visionExecutor.execute(() -> doRequestDataForTime(timestamp));
    }

    @Override
    protected void onFrameExit() {
    }

    @Override
    public void onPreviewConfigure(ImageDescription description) {
    }

    @Override
    public void onPreviewFrame(@PassRef TimedImage<?> frame) {
        // The frame's reference passes to doReceiveFrame, which either keeps, releases or forwards
        // it.
        this.visionExecutor.execute(() -> doReceiveFrame(frame));
    }

    @Override
    protected void release() {
        if (null != this.faceWorker) {
            this.faceWorker.release();
        }
    }

    @Override
    public void setDeviceOrientation(int orientation) {
        if (null != faceWorker) {
            faceWorker.setDeviceOrientation(orientation);
        }
    }
}
