/*
 * Encodes audio through the MediaCodec-based encoder base and forces output timestamps to advance
 * by at least one frame duration, derived from the sample rate in the codec's output format.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;

public class DefaultAudioEncoder
    extends MediaCodecEncoder
{
    private static final String TAG = "DefaultAudioEncoder";

    /**
     * Samples per encoded frame. The value is fixed at 1024, not read from the format.
     */
    private int frameSampleCount = 1024;
    private long step;
    private long timestampUs = Long.MIN_VALUE;

    private int sampleRate;

    public DefaultAudioEncoder(MediaNodeHost host, Looper looper, MediaCodecContext codecContext)
    {
        super(host, looper, codecContext, 0);
    }

    @Override
    protected void onBeforeWriteOutputBuffer(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo)
    {
        // A timestamp less than one step past the previous one is raised. At 44100 Hz the step is
        // 23219 us, so after 100000 a buffer stamped 110000 becomes 123219. Starting from
        // Long.MIN_VALUE lets the first buffer through unchanged.
        if ( this.timestampUs + this.step > bufferInfo.presentationTimeUs ) {
            Log.fv(TAG, "Node(%d, %s): fixing timestamp %d", this.host.getID(), this.host.getName(), bufferInfo.presentationTimeUs);
            bufferInfo.presentationTimeUs = this.timestampUs + this.step;
        }

        this.timestampUs = bufferInfo.presentationTimeUs;
    }

    @Override
    protected void onReceiveCodecConfig(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo)
    {
        MediaFormat format = this.guardedGetOutputFormat();
        this.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        // Integer microseconds per frame, so 1000000 × 1024 / 44100 truncates to 23219. Until
        // codec config arrives, step stays 0 and only non-decreasing order is enforced.
        this.step = 1000000L * this.frameSampleCount / this.sampleRate;
    }
}
