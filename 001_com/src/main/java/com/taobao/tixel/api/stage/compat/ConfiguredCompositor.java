package com.taobao.tixel.api.stage.compat;

/**
 * Draws its composition into a GL target. Used on one GL thread: initialize, renderTo for each
 * frame, release.
 */
public interface ConfiguredCompositor {

    ConfiguredComposition getComposition();

    void initialize(int width, int height);

    /** Draws a frame into the framebuffer or texture targetId of GL type targetType. */
    void renderTo(int targetId, int targetType);

    void release();
}
