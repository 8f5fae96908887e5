package com.taobao.taopai.tracking;

/**
 * Collects the timing of a video export: its begin and end, and each frame's decode and render.
 */
public interface VideoExportStatisticsCollector {

    void onExportBegin(int width, int height);

    void onExportEnd(String filePath, int errorCode, Throwable throwable);

    void onVideoDecodeFrameBegin();

    void onVideoDecodeFrameEnd(long presentationTime);

    void onVideoRenderFrameBegin();

    void onVideoRenderFrameEnd();

    /** The tracker of the export's muxer. */
    MediaMuxerTracker getMediaMuxerTracker();
}
