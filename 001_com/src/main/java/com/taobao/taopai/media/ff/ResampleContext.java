/*
 * Wraps a native audio resampler that converts samples between channel layouts, sample rates and
 * formats. configure sets the input and output parameters, convert moves samples from an input
 * buffer into an output buffer, and getOutSampleCount and getDelay query the native state. Each
 * method returns the native result unchanged and throws IllegalStateException after close.
 */
package com.taobao.taopai.media.ff;

import java.io.Closeable;
import java.nio.ByteBuffer;

public final class ResampleContext implements Closeable {
    private long nPtr;

    public ResampleContext() {
        nPtr = nInitialize();
    }

    @Override
    public void close() {
        if (0 != nPtr) {
            nDispose(nPtr);
            nPtr = 0;
        }
    }

    /**
     * Arguments go in input-then-output order: layout, sample rate and format for each side.
     */
    public int configure(long mChannelLayoutId, int mSampleRate, int mAudioFormat,
            long mOutChannelLayoutId, int mOutSampleRate, int mOutAudioFormat) {
        jniGuard();
        return nConfigure(nPtr, mChannelLayoutId, mSampleRate, mAudioFormat,
                mOutChannelLayoutId, mOutSampleRate, mOutAudioFormat);
    }

    public int convert(ByteBuffer output, int maxOutCount, ByteBuffer input, int inCount) {
        jniGuard();
        // Both buffers and both counts are passed unchanged to the native converter; maxOutCount
        // bounds what it may write to output.
        return nConvert(nPtr, output, maxOutCount, input, inCount);
    }

    @Override
    protected void finalize() {
        // Frees the native resampler if a caller never called close.
        close();
    }

    public long getDelay(long base) {
        jniGuard();
        return nGetDelay(nPtr, base);
    }

    public int getOutSampleCount(int inCount) {
        jniGuard();
        return nGetOutSampleCount(nPtr, inCount);
    }

    protected final void jniGuard() {
        if (0 == nPtr) {
            throw new IllegalStateException();
        }
    }

    static private native int nConfigure(long resample,
            long mChannelLayoutId, int mSampleRate, int mAudioFormat,
            long mOutChannelLayoutId, int mOutSampleRate, int mOutAudioFormat);

    static private native int nConvert(long resample, ByteBuffer output, int outCount, ByteBuffer input, int inCount);

    static private native void nDispose(long resample);

    static private native long nInitialize();

    static private native long nGetDelay(long resample, long base);

    static private native int nGetOutSampleCount(long resample, int inCount);

}
