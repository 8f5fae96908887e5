/*
 * Java-side entry points for native face-skeleton routines. Each public method checks or gathers
 * its arguments, then passes the buffers and their current positions to a native method. Points
 * are handled as 106- or 114-point sets of two floats each, and MAT4_SIZE is 64 bytes, 16 floats.
 * createFaceRig1 checks that the rest-point buffer is large enough before calling into native
 * code, and getBone reads one matrix back out of the bone buffer.
 */
package com.taobao.taopai.stage.content;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class SkeletonInterop {
    public static final int BU114_POINT_COUNT = 114;
    public static final int ST106_POINT_COUNT = 106;
    /**
     * 212 floats, which ST106_BYTE_SIZE turns into 848 bytes.
     */
    public static final int ST106_ARRAY_LENGTH = ST106_POINT_COUNT * 2;
    public static final int ST106_BYTE_SIZE = ST106_ARRAY_LENGTH * 4;
    public static final int MAT4_SIZE = 16 * 4;

    public static final int FACE_RIG1_FOREHEAD = 0;
    public static final int FACE_RIG1_EYE = 1;
    public static final int FACE_RIG1_NOSE = 2;
    public static final int FACE_RIG1_EAR = 3;
    public static final int FACE_RIG1_MOUTH = 4;
    public static final int FACE_RIG1_CHIN = 5;
    public static final int FACE_RIG1_SHOULDER = 6;

    public static final int FACE_RIG1_BONE_COUNT = 16;
    /**
     * 16 blocks of 64 bytes, 1024 bytes in total.
     */
    public static final int FACE_RIG1_DATA_SIZE = FACE_RIG1_BONE_COUNT * MAT4_SIZE;

    /**
     * getStorage resets the view's buffer to position 0, so the native call receives offset 0 for
     * it.
     */
    public static void createFaceRig1(ResourceView points24, ByteBuffer restPoints114, int restPoints114Stride, boolean is3D, ByteBuffer bones) {
        ByteBuffer nativeFaceInfoByteBuffer = points24.getStorage();
        createFaceRig1(nativeFaceInfoByteBuffer, restPoints114, restPoints114Stride, points24.getCount(), is3D, bones);
    }

    public static void fromST106ToBU114(ByteBuffer nativeFaceInfoByteBuffer, int nativeFaceInfoStride) {
        nST106ToBU114(nativeFaceInfoByteBuffer, nativeFaceInfoStride);
    }

    public static void getBone(ByteBuffer bones, int idx, float[] arrayBone) {
        FloatBuffer floatBuffer = bones.asFloatBuffer();
        floatBuffer.clear();
        // The float view starts at bones' current position. idx 2 starts at float 32, and
        // arrayBone.length floats are read.
        floatBuffer.position(MAT4_SIZE / 4 * idx);
        floatBuffer.get(arrayBone);

    }

    public static void mirrorFace(float[] points) {
        // Rejects arrays shorter than 212 floats before they reach native code.
        if (points.length < ST106_ARRAY_LENGTH) throw new IndexOutOfBoundsException();
        nMirrorFace(points);
    }

    public static void transformFace(ResourceView points106, boolean mirror, ByteBuffer nativeFaceInfoByteBuffer) {
        // The input offset is 0 after getStorage, while the output offset is the caller's current
        // position in nativeFaceInfoByteBuffer.
        ByteBuffer input = points106.getStorage();
         SkeletonInterop.nTransformFace(input, input.position(), points106.getCount(), mirror, nativeFaceInfoByteBuffer, nativeFaceInfoByteBuffer.position());
    }

    public static void createFaceRig1(ByteBuffer nativeFaceInfoByteBuffer, ByteBuffer restPoints114, int restPoints114Stride, int faceCount, boolean is3D, ByteBuffer bones) {
        // A zero or negative face count throws IllegalArgumentException.
        if (faceCount <= 0) {
            throw new IllegalArgumentException();
        }
        int actualBytes = restPoints114.remaining();
        // The last face starts (faceCount - 1) * stride bytes in and needs a full 1024 bytes. For
        // example, 2 faces with stride 1200 need 2224 bytes remaining.
        int minimumBytes = (faceCount - 1) * restPoints114Stride + FACE_RIG1_DATA_SIZE;
        if (actualBytes < minimumBytes) {
            throw new BufferOverflowException();
        }
        // Each buffer is passed with its current position so that native code starts reading or
        // writing there.
        nCreateFaceRig1(nativeFaceInfoByteBuffer, nativeFaceInfoByteBuffer.position(), restPoints114, restPoints114.position(), restPoints114Stride, faceCount, is3D, bones, bones.position());
    }

    private static native void nST106ToBU114(ByteBuffer points106, int points106Stride);

    private static native void nMirrorFace(float[] points);

    private static native void nTransformFace(ByteBuffer points106, int offset, int faceCount, boolean mirror, ByteBuffer points24, int offset1);

    private static native void nCreateFaceRig1(ByteBuffer points24, int points24Offset, ByteBuffer restPoints114, int offset, int restPoints114Stride, int length, boolean is3D, ByteBuffer bones, int offset1);
}
