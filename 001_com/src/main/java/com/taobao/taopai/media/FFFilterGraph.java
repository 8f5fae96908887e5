/*
 * Wraps a native filter graph that is held through the handle nPtr, which is allocated when the
 * object is constructed. Callers parse a graph description and configure it, then move audio
 * through it. They write buffers and end-of-stream into buffer sources, and read buffers and
 * timestamps from buffer sinks. Nodes are addressed by a type code (1 for sinks, 2 for sources)
 * plus an index, and finding a node by name gives that index. Every operation first checks that
 * the handle is nonzero. close() frees it and sets it to zero, so calls made after close throw
 * IllegalStateException. finalize also calls close, and a second close does nothing.
 */
package com.taobao.taopai.media;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.nio.ByteBuffer;

public class FFFilterGraph implements Closeable {
    /**
     * Node type codes used by the native calls: 1 means a buffer sink and 2 means a buffer source,
     * the same values the methods below pass as literals.
     */
    private static final int TYPE_BUFFER_SINK = 1;

    private static final int TYPE_BUFFER_SOURCE = 2;

    /**
     * Property ids for nGetNodeProperty*; channel layout is fetched through the long-valued
     * variant, the others through the int variant.
     */
    private static final int PROP_MEDIA_TYPE = 1;

    private static final int PROP_SAMPLE_RATE = 2;

    private static final int PROP_SAMPLE_FMT = 3;

    private static final int PROP_CHANNEL_LAYOUT = 4;

    private static final int PROP_CHANNEL_COUNT = 5;

    /**
     * Zero means released; each method that reaches native code checks this first.
     */
    private long nPtr = nInitialize();

    /**
     * Guards every native call so a closed graph throws IllegalStateException instead of passing a
     * zero handle to native code.
     */
    private void ensureNativePointer() {
        if (0 == this.nPtr) {
            throw new IllegalStateException();
        }
    }

    private int getBufferSinkPropertyI(int index, int id) {
        ensureNativePointer();
        return nGetNodePropertyI(this.nPtr, 1, index, id);
    }

    private long getBufferSinkPropertyJ(int index, int id) {
        ensureNativePointer();
        return nGetNodePropertyJ(this.nPtr, 1, index, id);
    }

    private int getBufferSourcePropertyI(int index, int id) {
        ensureNativePointer();
        return nGetNodePropertyI(this.nPtr, 2, index, id);
    }

    /**
     * Frees the native graph at most once; zeroing the handle makes repeated calls, including the
     * one from finalize, no-ops.
     */
    public void close() {
        if (0 != this.nPtr) {
            nClose(this.nPtr);
            this.nPtr = 0;
        }
    }

    private static native void nClose(long ptr);

    private static native int nConfigure(long ptr);

    private static native int nFindNodeByName(long ptr, int type, String name);

    private static native int nGetBufferSinkBufferSize(long ptr, int index);

    private static native int nGetBufferSourceRequestCount(long ptr, int index);

    private static native int nGetNodeCount(long ptr, int type);

    private static native long nGetBufferSinkTimestamp(long ptr, int index);

    private static native int nGetNodePropertyI(long ptr, int type, int index, int id);

    private static native long nGetNodePropertyJ(long ptr, int type, int index, int id);

    private static native long nInitialize();

    private static native int nParse(long ptr, String spec);

    private static native int nReadAudio(long ptr, int index, ByteBuffer audio, int position, int remaining);

    private static native int nSetAudioBufferSink(long ptr, int index, int sampleFmt, int sampleRate, long channelLayout, int channelCount);

    private static native int nSetBufferSinkFrameSize(long ptr, int index, int frameSize);

    private static native int nWriteAudio(long ptr, int index, ByteBuffer audio, int position, int remaining, long timestamp);

    private static native int nWriteEndOfStream(long ptr, int index);

    protected void finalize() {
        close();
    }

    public int findBufferSinkByName(String name) {
        ensureNativePointer();
        return nFindNodeByName(this.nPtr, 1, name);
    }

    public int findBufferSourceByName(String name) {
        ensureNativePointer();
        return nFindNodeByName(this.nPtr, 2, name);
    }

    public int getBufferSinkChannelCount(int index) {
        return getBufferSinkPropertyI(index, 5);
    }

    public long getBufferSinkChannelLayout(int index) {
        return getBufferSinkPropertyJ(index, 4);
    }

    public int getBufferSinkMediaType(int index) {
        return getBufferSinkPropertyI(index, 1);
    }

    public int getBufferSinkSampleFormat(int index) {
        return getBufferSinkPropertyI(index, 3);
    }

    public int getBufferSinkSampleRate(int index) {
        return getBufferSinkPropertyI(index, 2);
    }

    public int getBufferSourceMediaType(int index) {
        return getBufferSourcePropertyI(index, 1);
    }

    public int getBufferSourceRequestCount(int index) {
        ensureNativePointer();
        return nGetBufferSourceRequestCount(this.nPtr, index);
    }

    public int configure() {
        ensureNativePointer();
        return nConfigure(this.nPtr);
    }

    public int parse(String spec) {
        ensureNativePointer();
        return nParse(this.nPtr, spec);
    }

    public int getBufferSinkCount() {
        ensureNativePointer();
        return nGetNodeCount(this.nPtr, 1);
    }

    public int getBufferSinkBufferSize(int index) {
        ensureNativePointer();
        return nGetBufferSinkBufferSize(this.nPtr, index);
    }

    public int getBufferSourceCount() {
        ensureNativePointer();
        return nGetNodeCount(this.nPtr, 2);
    }

    public long getBufferSinkTimestamp(int index) {
        ensureNativePointer();
        return nGetBufferSinkTimestamp(this.nPtr, index);
    }

    /**
     * Position and remaining are passed explicitly to native code; this method does not move the
     * buffer's position itself.
     */
    public int readAudio(int index, @NonNull ByteBuffer audio) {
        ensureNativePointer();
        return nReadAudio(this.nPtr, index, audio, audio.position(), audio.remaining());
    }

    /**
     * Only the first element of each array is used. A null or empty array falls back to 0 for
     * format, layout and count, and to -1 for sample rate, so sampleRates {44100, 48000} sends
     * 44100.
     */
    public int setAudioBufferSink(int index, @Nullable int[] sampleFmts, @Nullable int[] sampleRates, @Nullable long[] channelLayouts, @Nullable int[] channelCounts) {
        ensureNativePointer();
        int sampleFmt = (null != sampleFmts && sampleFmts.length > 0) ? sampleFmts[0] : 0;
        int sampleRate = (null != sampleRates && sampleRates.length > 0) ? sampleRates[0] : -1;
        long channelLayout = (null != channelLayouts && channelLayouts.length > 0) ? channelLayouts[0] : 0L;
        int channelCount = (null != channelCounts && channelCounts.length > 0) ? channelCounts[0] : 0;
        return nSetAudioBufferSink(this.nPtr, index, sampleFmt, sampleRate, channelLayout, channelCount);
    }

    public int setBufferSinkFrameSize(int index, int frameSize) {
        ensureNativePointer();
        return nSetBufferSinkFrameSize(this.nPtr, index, frameSize);
    }

    /**
     * Writes the bytes between the buffer's position and limit with the given timestamp; as with
     * readAudio, the Java side leaves the position untouched.
     */
    public int writeAudio(int index, ByteBuffer audio, long timestamp) {
        ensureNativePointer();
        return nWriteAudio(this.nPtr, index, audio, audio.position(), audio.remaining(), timestamp);
    }

    public int writeEndOfStream(int index) {
        ensureNativePointer();
        return nWriteEndOfStream(this.nPtr, index);
    }
}
