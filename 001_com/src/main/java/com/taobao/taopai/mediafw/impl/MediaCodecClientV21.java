/*
 * Drives a MediaCodec in asynchronous mode on API 21 and later. Its callback forwards input,
 * output, error and format events unchanged to the base client's dispatch methods, and buffer
 * access uses the index-based getters. start registers the callback, creates an input surface when
 * the node wants surface input, starts the codec, and returns that surface or null.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.nio.ByteBuffer;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MediaCodecClientV21 extends AbstractMediaCodecClient {

    public MediaCodecClientV21(MediaCodec codec, MediaCodecNode node, Looper looper) {
        super(codec, node, looper);
    }

    /**
     * Only forwards, so all event handling stays in the base client.
     */
    private MediaCodec.Callback mCallback = new MediaCodec.Callback() {
        @Override
        public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
            dispatchInputBufferAvailable(index);
        }

        @Override
        public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
            dispatchOutputBufferAvailable(index, info);
        }

        @Override
        public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
            dispatchError(e);
        }

        @Override
        public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
            dispatchOutputFormatChanged(format);
        }
    };

    @Nullable
    @Override
    public ByteBuffer getInputBuffer(int index) {
        return mMediaCodec.getInputBuffer(index);
    }

    @Nullable
    @Override
    public ByteBuffer getOutputBuffer(int index) {
        return mMediaCodec.getOutputBuffer(index);
    }

    @Override
    public void releaseOutputBuffer(int index, long renderTimestampNs) {
        mMediaCodec.releaseOutputBuffer(index, renderTimestampNs);
    }

    @Nullable
    @Override
    public Surface start() {
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            // From API 23 the handler overload delivers callbacks on mHandler's thread.
            mMediaCodec.setCallback(mCallback, mHandler);
        } else if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            // API 21 supports async, but not supports handler.
            mMediaCodec.setCallback(mCallback);
        }

        Surface surface = null;
        if (mNode.isSurfaceModeInput()) {
            // MediaCodec allows createInputSurface only after configure and before start, so it
            // comes before start here.
            surface = mMediaCodec.createInputSurface();
        }

        mMediaCodec.start();

        // Null when the node takes buffer input.
        return surface;
    }
}
