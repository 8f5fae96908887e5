package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import java.io.Closeable;
import java.nio.Buffer;

/**
 * A GL array buffer (vertex data) owned by a command queue; its id is set on the queue's thread.
 */
public class ArrayBuffer implements Closeable {

    private final DefaultCommandQueue commandQueue;
    public int id;

    public ArrayBuffer(DefaultCommandQueue commandQueue) {
        this.commandQueue = commandQueue;
    }

    /** Uploads size bytes of data with the usage hint; call on the queue's thread. */
    public void doUpdate(Buffer data, int size, int usage) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, id);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, size, data, usage);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /** Deletes the buffer object; closing twice does nothing. Call on the queue's thread. */
    @Override
    public void close() {
        if (id != 0) {
            GLES20.glDeleteBuffers(1, new int[]{id}, 0);
            id = 0;
        }
    }
}
