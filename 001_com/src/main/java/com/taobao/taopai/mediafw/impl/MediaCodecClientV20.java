package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

/**
 * Drives the codec in synchronous mode, for platforms without MediaCodec callbacks: the node's
 * handler polls for free input buffers, ready output buffers and format changes until stopped.
 */
public class MediaCodecClientV20 extends AbstractMediaCodecClient {

    /** Delay between two polls when the codec had nothing to give. */
    private static final long POLL_INTERVAL_MS = 5;

    private boolean running;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            boolean busy;
            try {
                busy = pollOnce();
            } catch (RuntimeException e) {
                running = false;
                dispatchError(e);
                return;
            }
            if (busy) {
                mHandler.post(this);
            } else {
                mHandler.postDelayed(this, POLL_INTERVAL_MS);
            }
        }
    };

    public MediaCodecClientV20(MediaCodec codec, MediaCodecNode node, Looper looper) {
        super(codec, node, looper);
    }

    /** One round of dequeues; true when the codec gave something. */
    private boolean pollOnce() {
        boolean busy = false;
        int input = mNode.isSurfaceModeInput() ? -1 : mMediaCodec.dequeueInputBuffer(0);
        if (input >= 0) {
            dispatchInputBufferAvailable(input);
            busy = true;
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int output = mMediaCodec.dequeueOutputBuffer(info, 0);
        if (output >= 0) {
            dispatchOutputBufferAvailable(output, info);
            busy = true;
        } else if (output == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat format = mMediaCodec.getOutputFormat();
            dispatchOutputFormatChanged(format);
            busy = true;
        }
        return busy;
    }

    @SuppressWarnings("deprecation")
    @Nullable
    @Override
    public ByteBuffer getInputBuffer(int index) {
        return mMediaCodec.getInputBuffers()[index];
    }

    @SuppressWarnings("deprecation")
    @Nullable
    @Override
    public ByteBuffer getOutputBuffer(int index) {
        return mMediaCodec.getOutputBuffers()[index];
    }

    /** Renders the buffer to the output surface when the timestamp is not negative, else drops it. */
    @Override
    public void releaseOutputBuffer(int index, long renderTimestampNs) {
        mMediaCodec.releaseOutputBuffer(index, renderTimestampNs >= 0);
    }

    @Nullable
    @Override
    public Surface start() {
        Surface surface = null;
        if (mNode.isSurfaceModeInput()) {
            surface = mMediaCodec.createInputSurface();
        }
        mMediaCodec.start();
        running = true;
        mHandler.post(poll);
        return surface;
    }

    @Override
    public void stop() {
        running = false;
        mHandler.removeCallbacks(poll);
        super.stop();
    }
}
