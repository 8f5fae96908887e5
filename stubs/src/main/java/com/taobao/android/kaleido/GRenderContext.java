/* Stand-in for the Kaleido GPU renderer (com.taobao.android.kaleido.*): no GL rendering; frames are handed back at once. See README. */
package com.taobao.android.kaleido;

import android.os.Handler;
import android.os.Looper;

/**
 * The render thread of a pipeline: here the main thread; there is nothing to draw.
 */
public class GRenderContext {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Runs the task on the render (main) thread. */
    public void runOnDraw(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    /** Nothing is drawn, so a render request does nothing. */
    public void requestRender() {
    }
}
