package com.taobao.android.alimedia.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** GL coordinate buffers. */
public final class GlCoordinateUtil {

    private static final float[] SQUARE = {
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f,
    };

    private GlCoordinateUtil() {
    }

    /** The full-screen square as a triangle strip (x, y per corner), in a direct native-order buffer. */
    public static FloatBuffer createSquareVtx() {
        FloatBuffer buffer = ByteBuffer.allocateDirect(SQUARE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(SQUARE).position(0);
        return buffer;
    }
}
