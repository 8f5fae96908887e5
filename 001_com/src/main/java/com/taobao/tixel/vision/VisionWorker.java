package com.taobao.tixel.vision;

import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.tixel.function.ObjectLongConsumer;

/**
 * Runs a vision model (face detection) over camera or video frames and reports what it found for
 * each frame's timestamp.
 */
public abstract class VisionWorker {

    /** How to create a worker. */
    public static class CreateInfo {
        /** The model's licence secret. */
        public String secret;
        /** The model's mode (1: image, 2: video). */
        public int mode;
        /** Whether results must also carry the engine's native data. */
        public boolean needNativeInfo;
    }

    /**
     * Queues the frame (whose reference passes to the worker); the callback, or the default one
     * when null, gets the result and the frame's timestamp. Returns the timestamp queued, or a
     * negative value when the frame was dropped.
     */
    public abstract long enqueueImage(@PassRef TimedImage<?> image, ObjectLongConsumer<ResourceView> callback);

    /** Queues the frame for the default callback. */
    public long enqueueImage(@PassRef TimedImage<?> image) {
        return enqueueImage(image, null);
    }

    public abstract void setDefaultCallback(ObjectLongConsumer<ResourceView> callback);

    /** The device's rotation in degrees, which the frames' orientation is relative to. */
    public abstract void setDeviceOrientation(int degree);

    public abstract void release();
}
