/*
 * A GLES 3 fence is inserted into the current context's command stream at construction. enqueueTo
 * makes the GPU of the context current at that time wait for it without blocking the CPU, and
 * close deletes it once.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES30;

import com.taobao.tixel.logging.Log;

class FenceSyncES3
extends FenceSync
{
    private static final String TAG = "GL";

    /**
     * Becomes 0 after close, which makes a second close do nothing.
     */
    private long id;

    public FenceSyncES3(DefaultCommandQueue queue)
    {
        super(queue);

        id = GLES30.glFenceSync(GLES30.GL_SYNC_GPU_COMMANDS_COMPLETE, 0);
    }

    @Override
    public synchronized void close()
    {
        if (0L != id) {
            GLES30.glDeleteSync(id);
            id = 0L;
        }
    }

    @Override
    void enqueueTo(DefaultCommandQueue queue)
    {
        if (!GLES30.glIsSync(id)) {
            Log.fe(TAG, "invalid sync: %d", id);
        }

        // A server-side wait; GL_TIMEOUT_IGNORED is the only timeout glWaitSync accepts.
        GLES30.glWaitSync(id, 0, GLES30.GL_TIMEOUT_IGNORED);
    }
}
