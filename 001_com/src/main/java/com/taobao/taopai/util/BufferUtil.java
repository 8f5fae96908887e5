package com.taobao.taopai.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Copies Java arrays into direct buffers in native byte order, as GL calls want them.
 */
public final class BufferUtil {

    private BufferUtil() {
    }

    public static ByteBuffer toDirect(float[] values) {
        return toDirect(values, values.length);
    }

    /** A direct buffer holding the first count values. */
    public static ByteBuffer toDirect(float[] values, int count) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder());
        buffer.asFloatBuffer().put(values, 0, count);
        return buffer;
    }
}
