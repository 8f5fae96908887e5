package com.taobao.taopai.tracking;

/**
 * Measures the time from a session's start to its first rendered frame.
 */
public interface FirstFrameRenderTracker {

    /** The session started (it shows its screen). */
    void onStart();

    /** The first frame was rendered. */
    void onStop();
}
