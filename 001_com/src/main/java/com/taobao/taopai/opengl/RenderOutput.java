package com.taobao.taopai.opengl;

import java.io.Closeable;

/**
 * A surface that a command queue draws into (a window, a pbuffer).
 */
public abstract class RenderOutput implements Closeable {

    /** Presentation time in nanoseconds of the next frame; Long.MIN_VALUE for none. */
    private long timestamp = Long.MIN_VALUE;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public abstract void close();

    public abstract int getWidth();

    public abstract int getHeight();

    /** Called when the surface behind the output was resized; re-reads its size. */
    public abstract void onSizeChanged();
}
