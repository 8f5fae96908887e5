/*
 * Wraps a native packet that encoders fill and callers read back: size, flag bits and presentation
 * and decode timestamps are fetched from native code on each call. setData hands a caller's buffer
 * to the native packet and also keeps it in data. close frees the native packet once; afterwards
 * the getters and setData throw IllegalStateException, while getData still returns the stored
 * buffer.
 */
package com.taobao.taopai.media.ff;

import java.io.Closeable;
import java.nio.ByteBuffer;

public class Packet implements Closeable {
    long nPtr;
    private ByteBuffer data;

    /**
     * Test against getFlagSet, e.g. (getFlagSet() & AV_PKT_FLAG_KEY) != 0 marks a keyframe packet.
     */
    public static final int AV_PKT_FLAG_KEY = 0x0001; ///< The packet contains a keyframe
    public static final int AV_PKT_FLAG_CORRUPT = 0x0002; ///< The packet content is corrupted

    /**
     * Keys for nGetI; ATTR_J_ keys below go to nGetJ, so equal numeric values in the two sets do
     * not clash.
     */
    private static final int ATTR_I_SIZE = 0;
    private static final int ATTR_I_FLAG_SET = 1;

    public Packet() {
        nPtr = nInitialize();
    }

    private void jniGuard() {
        if (0 == nPtr) {
            throw new IllegalStateException();
        }
    }

    @Override
    public void close() {
        if (0 != nPtr) {
            nClose(nPtr);
            nPtr = 0;
        }
    }

    @Override
    protected void finalize() {
        close();
    }

    public ByteBuffer getData() {
        // Returns only the buffer given to setData, or null if none was set; it does not read
        // native memory.
        return data;
    }

    public long getDecodeTimestamp() {
        jniGuard();
        return nGetJ(nPtr, Packet.ATTR_J_DTS);
    }

    public int getFlagSet() {
        jniGuard();
        return nGetI(nPtr, Packet.ATTR_I_FLAG_SET);
    }

    public long getPresentationTimestamp() {
        jniGuard();
        return nGetJ(nPtr, Packet.ATTR_J_PTS);
    }

    public int getSize() {
        jniGuard();
        return nGetI(nPtr, Packet.ATTR_I_SIZE);
    }

    public void setData(ByteBuffer buffer) {
        jniGuard();
        // The reference is stored before the native call, so getData returns this buffer from here
        // on.
        this.data = buffer;
        nSetContent(nPtr, buffer);
    }

    private static final int ATTR_J_PTS = 0;
    private static final int ATTR_J_DTS = 1;

    static private native int nGetI(long pkt, int key);

    static private native long nGetJ(long pkt, int key);

    static private native void nClose(long pkt);

    static private native long nInitialize();

    static private native void nSetContent(long pkt, ByteBuffer content);
}
