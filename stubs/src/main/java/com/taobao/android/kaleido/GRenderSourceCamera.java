/* Stand-in for the Kaleido GPU renderer (com.taobao.android.kaleido.*): no GL rendering; frames are handed back at once. See README. */
package com.taobao.android.kaleido;

import android.content.Context;

/**
 * The camera source of a pipeline: takes frames; each buffer is handed back at once.
 */
public class GRenderSourceCamera {

    /** Gets a frame buffer back for reuse. */
    public interface BufferCallback {
        void returnBuffer(byte[] bytes);
    }

    private final GRenderContext context;

    public GRenderSourceCamera(Context context, GRenderContext renderContext) {
        this.context = renderContext;
    }

    /** No GL source is made here. */
    public boolean hasNativeCreated() {
        return false;
    }

    public void pushFrame(byte[] bytes, int rotation, int width, int height, BufferCallback callback) {
        if (callback != null) {
            callback.returnBuffer(bytes);
        }
    }
}
