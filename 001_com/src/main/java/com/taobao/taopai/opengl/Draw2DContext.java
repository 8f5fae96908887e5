/*
 * Wraps a native 2D drawing context and provides static helpers that fill a parameter block, which
 * doDrawImage passes to native code. The block holds a source rect of four floats at byte 0 and a
 * destination rect at 16. Image target, width and height are ints from byte 32, followed by
 * texture entries, each 68 bytes, made of an int handle and matrix floats. The constructor creates
 * the native handle. close disposes it once and zeroes it.
 */
package com.taobao.taopai.opengl;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@Deprecated
public final class Draw2DContext extends com.taobao.tixel.graphics.opengl.Draw2DContext {
    /**
     * Each rect is four 4-byte floats (16 bytes), and each texture entry is an int plus 64 bytes
     * (68). The image section is three ints plus four texture entries: 12 + 4*68 = 284. The whole
     * block is 32 + 284 = 316.
     */
    private static final int BYTE_SIZE_RECT = 16;
    private static final int BYTE_SIZE_IMAGE = 284;
    private static final int BYTE_SIZE_TEXTURE = 68;
    private static final int BYTE_SIZE_PARAMETER_SET = 316;

    private static final int PS_SRC_RECT = 0;
    private static final int PS_DST_RECT = 16;
    private static final int PS_IMAGE = 16 * 2;
    private static final int PS_IMAGE_TARGET = 16 * 2 + 4 * 1;
    private static final int PS_IMAGE_WIDTH = 16 * 2 + 4 * 1;  /* 36 */
    private static final int PS_IMAGE_HEIGHT = 16 * 2 + 4 * 2; /* 40 */
    private static final int PS_IMAGE_TEXTURE_LIST = 16 * 2 + 4 * 3;


    /**
     * Direct, so native code can address its memory, and in native byte order, so it can read the
     * fields with host layout.
     */
    public static ByteBuffer createParameterSet() {
        ByteBuffer buffer = ByteBuffer.allocateDirect(BYTE_SIZE_PARAMETER_SET);
        buffer.order(ByteOrder.nativeOrder());
        return buffer;
    }

    /**
     * Fields are written in the order left, right, top, bottom. Each setter seeks to its own
     * offset, so the setters can be called in any order.
     */
    public static void setDstRect(ByteBuffer buffer, float left, float right, float top, float bottom) {
        buffer.position(PS_DST_RECT);
        buffer.putFloat(left);
        buffer.putFloat(right);
        buffer.putFloat(top);
        buffer.putFloat(bottom);
    }

    public static void setImage(ByteBuffer buffer, int target, int width, int height) {
        buffer.position(PS_IMAGE);
        buffer.putInt(target);
        buffer.putInt(width);
        buffer.putInt(height);
    }

    /**
     * Entry i starts at 44 + 68*i; for example, i = 2 starts at byte 180. Indices 0 to 3 fit in
     * the block. A 16-float matrix fills the entry exactly after the handle.
     */
    public static void setImageTexture(ByteBuffer buffer, int i, int handle, float[] matrix) {
        buffer.position(PS_IMAGE_TEXTURE_LIST + BYTE_SIZE_TEXTURE * i);

        buffer.putInt(handle);

        for (int k = 0; k < matrix.length; k++) {
            buffer.putFloat(matrix[k]);
        }
    }

    public static void setSrcRect(ByteBuffer buffer, float left, float right, float top, float bottom) {
        buffer.position(PS_SRC_RECT);
        buffer.putFloat(left);
        buffer.putFloat(right);
        buffer.putFloat(top);
        buffer.putFloat(bottom);
    }

    private static native long nInitialize(AssetManager assets);

    private static native void nDrawImage(long ptr, ByteBuffer buffer);

    private static native void nSetOutputLayout(long ptr, int left, int right, int top);

    private static native void nDispose(long ptr);

    /**
     * Native handle; 0 means it has been disposed.
     */
    private long nPtr;

    /**
     * Rejects null before reaching native initialization.
     */
    public Draw2DContext(@NonNull AssetManager assets) {
        if (assets == null) {
            throw new NullPointerException();
        }
        nPtr = nInitialize(assets);
    }

    /**
     * Safe to call repeatedly, because the handle is zeroed after the first dispose.
     */
    @Override
    public void close() {
        long ptr = nPtr;

        if (0L != ptr) {
            nDispose(ptr);

            nPtr = 0L;
        }
    }

    public void doDrawImage(ByteBuffer parameters) {
        nDrawImage(nPtr, parameters);
    }

    /**
     * Rect drawing uses the same native image draw and the same parameter block.
     */
    @Override
    public void doDrawRect(ByteBuffer parameters) {
        doDrawImage(parameters);
    }

    @Override
    public void doSetOutputLayout(int left, int right, int top) {
        nSetOutputLayout(nPtr, left, right, top);
    }
}
