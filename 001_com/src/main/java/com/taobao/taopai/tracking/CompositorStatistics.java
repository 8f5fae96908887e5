package com.taobao.taopai.tracking;

/**
 * Told of each frame the compositor renders: its begin, the end of each render step, and its end.
 */
public interface CompositorStatistics {

    void onBeginFrame();

    /** @param step the render step that just ended (0 face and sticker, 1 encoder output, 2 effect, 3 filter) */
    void onRenderProgress(int step);

    void onEndFrame();
}
