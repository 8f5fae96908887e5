/*
 * Copies Java primitive arrays into direct, native-byte-order NIO buffers that OpenGL calls can
 * read, each returned with its position rewound to 0; bBuffer first packs each group of four byte
 * values into one int and then hands the result to intBuffer.
 */
package com.taobao.quatavio.photo.imagefilter.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * OpenGL工具类, 主要功能是将 float[] int[] 数组转换为 OpenGL 可用的数据格式.
 */
public abstract class BufferUtils {

    public static FloatBuffer fBuffer(float[] ff) {
        // Four bytes per float. The GL driver reads this memory as floats, which needs a direct
        // allocation in native byte order.
        ByteBuffer bb = ByteBuffer.allocateDirect(ff.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer buffer = bb.asFloatBuffer();
        buffer.put(ff);
        // put leaves the position at the end, so it is rewound here to let GL read from the first
        // element.
        buffer.position(0);

        return buffer;
    }

    public static ShortBuffer sBuffer(short[] ii) {
        ByteBuffer bb = ByteBuffer.allocateDirect(ii.length * 2);
        bb.order(ByteOrder.nativeOrder());
        ShortBuffer buffer = bb.asShortBuffer();
        buffer.put(ii);
        buffer.position(0);

        return buffer;
    }

    public static IntBuffer intBuffer(int[] ii) {
        ByteBuffer bb = ByteBuffer.allocateDirect(ii.length * 4);
        bb.order(ByteOrder.nativeOrder());
        IntBuffer buffer = bb.asIntBuffer();
        buffer.put(ii);
        buffer.position(0);

        return buffer;
    }

    /**
     * 将int类型的byte[]数据转为ogGL可识别的fixed[]数据格式, ogGL中没有定义byte类型的buffer,
     * 在色彩像素传图片时要求为unsigned byte, 使用fixed类型替代
     */
    public static IntBuffer bBuffer(int[] bb) {
        // Integer division drops any trailing values that do not fill a group of four, so a length
        // of 10 yields 2 ints.
        int[] fixedbb = new int[bb.length / 4];

        for (int i = 0; i < fixedbb.length; i++) {
            // Packs little-endian: {1, 2, 3, 4} becomes 0x04030201. Values above 255 spill into
            // the next byte.
            fixedbb[i] = (bb[i * 4] + (bb[i * 4 + 1] << 8) + (bb[i * 4 + 2] << 16) + (bb[i * 4 + 3] << 24));
        }

        return intBuffer(fixedbb);
    }
}
