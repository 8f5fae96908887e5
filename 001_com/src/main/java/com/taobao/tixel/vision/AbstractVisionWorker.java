/*
 * Base vision worker that copies mode and secret from CreateInfo once, into final fields.
 */
package com.taobao.tixel.vision;

/**
 * Vision Worker的基类
 */
public abstract class AbstractVisionWorker extends VisionWorker {

    /**
     * Called with timestamps at the start and end of each detection.
     */
    public interface StatisticsCallback {
        void onDetectBegin(long timestamp);
        void onDetectEnd(long timestamp);
    }

    public final int mode;
    public final String secret;

    public AbstractVisionWorker(CreateInfo createInfo) {
        this.secret = createInfo.secret;
        this.mode = createInfo.mode;
    }
}
