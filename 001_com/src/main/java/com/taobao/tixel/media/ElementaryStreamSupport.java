/*
 * Native helpers for H.264 and H.265 sequence parameter sets. parse makes sure the input is in
 * direct memory, then has native code fill a new direct buffer sized for the type. getU8 reads one
 * byte-sized VUI color property from a buffer for a given type. Negative native results become
 * exceptions in both methods.
 */
package com.taobao.tixel.media;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.io.IOException;
import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * @hide
 */
public class ElementaryStreamSupport {
    /** @hide */
    @IntDef({
        TYPE_H264_SPS,
        TYPE_H265_SPS,
    })
    @Retention(RetentionPolicy.SOURCE)
    @Documented
    @interface Type {}

    public static final int TYPE_H264_SPS = 1;
    public static final int TYPE_H265_SPS = 2;

    /** @hide */
    @IntDef({
        PROP_U8_VUI_FULL_RANGE,
        PROP_U8_VUI_MATRIX_COEFFICIENTS,
        PROP_U8_VUI_TRANSFER_CHARACTERISTICS,
        PROP_U8_VUI_COLOR_PRIMARIES,
    })
    @Retention(RetentionPolicy.SOURCE)
    @Documented
    @interface U8Property {}

    /**
     * Property ids accepted by getU8, each naming one byte-sized VUI field.
     */
    public static final int PROP_U8_VUI_FULL_RANGE = 1;
    public static final int PROP_U8_VUI_MATRIX_COEFFICIENTS = 2;
    public static final int PROP_U8_VUI_TRANSFER_CHARACTERISTICS = 3;
    public static final int PROP_U8_VUI_COLOR_PRIMARIES = 4;

    /**
     * @hide
     */
    public static int getU8(@NonNull ByteBuffer buffer, int type, int prop, int skip) throws IllegalArgumentException {
        if (null == buffer) {
            throw new NullPointerException();
        }

        // skip reaches native code unchanged; a negative result is an error code, rethrown as
        // IllegalArgumentException carrying type, prop and that code.
        final int rv = nGetU8(buffer, type, prop, skip);

        if (rv < 0) {
            throw new IllegalArgumentException("invalid type=" + type + " prop=" + prop + " rv=" + rv);
        }

        return rv;
    }

    /**
     * @hide
     */
    public static ByteBuffer parse(@Type int type, ByteBuffer buffer) throws IOException {
        final ByteBuffer input = toDirectByteBuffer(buffer);

        // The output capacity comes from native code for the given type, and the buffer is
        // returned with position 0.
        ByteBuffer output = ByteBuffer.allocateDirect(nSizeOf(type));

        // Only the bytes from position to limit are parsed, and this method does not move the
        // input position. A negative result throws IOException whose message is just the code.
        final int res = nParse(type, output, input, input.position(), input.remaining());
        if (res < 0) {
            throw new IOException(res + "");
        }
        return output;
    }

    private static ByteBuffer toDirectByteBuffer(ByteBuffer buffer) {
        // Direct buffers are used as they are, so native code always receives a direct buffer.
        if (buffer.isDirect()) {
            return buffer;
        }

        ((Buffer) buffer).mark();
        // Copies only the remaining bytes. mark and reset restore the source position after put
        // advances it, and rewind starts the copy at 0. For example, a heap buffer at position 4
        // with limit 20 yields a 16-byte copy, and the source returns to position 4.
        ByteBuffer direct = ByteBuffer.allocateDirect(buffer.remaining());
        direct.put(buffer);
        ((Buffer) direct).rewind();
        ((Buffer) buffer).reset();
        return direct;
    }

    private static native int nGetU8(@NonNull Buffer buffer, int type, int prop, int skip);
    private static native int nParse(@Type int type, @NonNull Buffer result, @NonNull Buffer buffer, int position, int remaining);
    private static native int nSizeOf(@Type int type);
}
