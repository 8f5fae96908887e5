package com.taobao.taopai.stage;

import com.taobao.tixel.api.stage.Extension;

/**
 * A part plugged into a compositor. The compositor calls the hooks on its render thread:
 * onCreate once, onFrameEnter/onFrameExit around each frame, onDestroy at the end, and release
 * when the extension is dropped.
 */
public abstract class AbstractExtension implements Extension {

    protected void onCreate() {
    }

    protected void onFrameEnter() {
    }

    protected void onFrameExit() {
    }

    protected void onDestroy() {
    }

    protected void release() {
    }
}
