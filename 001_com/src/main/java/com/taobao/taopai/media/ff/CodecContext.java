/*
 * Wraps a native codec context held as a pointer in nPtr, plus option-name constants for
 * configuring it. Subclasses assign nPtr at construction; every accessor first calls jniGuard,
 * which throws IllegalStateException once the pointer is zero. Options are gathered in a
 * Dictionary and applied by open, after which codec ID, pixel format and extra data can be read
 * back. close frees the native object once and zeroes the pointer, so later close calls and the
 * finalizer have no further effect.
 */
package com.taobao.taopai.media.ff;

import android.media.Image;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CodecContext implements Closeable {
    /**
     * Zero means not created or already closed; every native call receives it as its first
     * argument.
     */
    protected long nPtr;

    /**
     * Values for these keys are set on a Dictionary and take effect when that dictionary is passed
     * to open.
     */
    public static final String OPT_G_FLAGS = "flags";
    public static final String FLAG_GLOBAL_HEADER = "global_header";

    public static final String OPT_S_VIDEO_SIZE = "video_size";
    public static final String OPT_R_TIME_BASE = "time_base";
    public static final String OPT_I_PIXEL_FORMAT = "pixel_format";
    public static final String OPT_I_THREADS = "threads";
    public static final String OPT_I_GOP_SIZE = "g";
    public static final String OPT_I_RC_MAX_RATE = "maxrate";
    public static final String OPT_I_RC_BUFFER_SIZE = "bufsize";
    public static final String OPT_I_B_FRAMES = "bf";
    public static final String OPT_I_REFS = "refs";
    public static final String OPT_I_TRELLIS = "trellis";

    public static final String OPT_S_COLOR_PRIMARIES = "color_primaries";
    public static final String COLOR_PRIMARIES_BT470BG = "bt470bg";
    public static final String COLOR_PRIMARIES_BT709 = "bt709";
    public static final String COLOR_PRIMARIES_BT2020 = "bt2020";
    public static final String OPT_S_COLOR_TRC = "color_trc";
    public static final String OPT_S_COLOR_RANGE = "color_range";

    public static final String OPT_S_COLORSPACE = "colorspace";
    public static final String COLORSPACE_BT470BG = "bt470bg";
    public static final String COLORSPACE_BT709 = "bt709";
    public static final String COLOR_RANGE_MPEG = "mpeg";
    public static final String COLOR_RANGE_JPEG = "jpeg";

    @Override
    public void close() {
        // The zero check makes sure nDispose runs at most once per native object.
        if (0 != nPtr) {
            nDispose(nPtr);
            nPtr = 0;
        }
    }

    @Override
    protected void finalize() {
        // Frees native memory if a caller never called close.
        close();
    }

    public int getCodecID() {
        jniGuard();
        return nGetI(nPtr, ATTR_I_CODEC_ID);
    }

    public ByteBuffer getExtraData() {
        jniGuard();

        // Two steps: read the native size first, then allocate a direct buffer of exactly that
        // size, whose memory native code can address, for nGetBuffer to fill.
        final int extraDataSize = nGetI(nPtr, ATTR_I_EXTRADATA_SIZE);

        // No extra data yields null rather than an empty buffer, so callers must check for null.
        if (0 == extraDataSize) {
            return null;
        }

        final ByteBuffer buffer = ByteBuffer.allocateDirect(extraDataSize);
        buffer.order(ByteOrder.nativeOrder());
        nGetBuffer(nPtr, ATTR_P_EXTRADATA, buffer);

        return buffer;
    }

    public int getPixelFormat() {
        jniGuard();
        return nGetI(nPtr, ATTR_I_PIX_FMT);
    }

    /**
     * False when native creation returned zero or after close; unlike the accessors, it does not
     * throw.
     */
    public boolean initCheck() {
        return 0 != nPtr;
    }

    protected final void jniGuard() {
        if (0 == nPtr) {
            throw new IllegalStateException();
        }
    }

    /**
     * Returns the native status code unchanged; a closed dictionary passes a zero pointer.
     */
    public int open(Dictionary dictionary) {
        jniGuard();
        return nOpen(nPtr, dictionary.nPtr);
    }

    public void setTimeBase(int num, int den) {
        jniGuard();
        nSetTimeBase(nPtr, num, den);
    }

    /**
     * ATTR_I_ keys select integer attributes for nGetI and ATTR_P_ keys buffer attributes for
     * nGetBuffer; they are separate key spaces, so ATTR_P_EXTRADATA sharing the value 0 with
     * ATTR_I_CODEC_ID is no clash.
     */
    protected final static int ATTR_I_CODEC_ID = 0;
    protected final static int ATTR_I_PIX_FMT = 1;
    protected final static int ATTR_I_EXTRADATA_SIZE = 2;
    protected final static int ATTR_I_WIDTH = 3;
    protected final static int ATTR_I_HEIGHT = 4;
    protected final static int ATTR_P_EXTRADATA = 0;

    static protected native int nGetI(long ctx, int key);

    static protected native int nGetBuffer(long packet, int key, ByteBuffer value);

    /**
     * Returns the new native pointer; EncoderContext stores it in nPtr.
     */
    static protected native long nCreateEncoder(int codecType, int codecID, String codecName);

    /**
     * Protected so VideoEncoderContext can feed the encoder and fill a packet by its pointer.
     */
    static protected native int nEncodeVideo(long nPtr, long packetPtr);

    static protected native int nEncodeImage(long nPtr, Image image, long packetPtr);

    static private native void nDispose(long dictionaryPtr);

    static private native int nOpen(long contextPtr, long dictionary);

    static private native void nSetTimeBase(long contextPtr, int n, int d);

}
