/*
 * Runs an Android MediaCodec encoder as a media node with one output. Codec config buffers go to
 * onReceiveCodecConfig and are released at once. Every other buffer has its timestamp rebased so
 * the first frame has pts 0, and is written downstream as a MediaSample whose id is the codec
 * buffer index, to be returned through releaseSample. Subclasses can inspect config data and each
 * outgoing buffer through two empty hooks. Start is refused while the output is unlinked.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.TypedWriterPort;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;

public abstract class MediaCodecEncoder extends MediaCodecNode implements IndexedSampleSourcePort {

    private static final String TAG = "MediaCodecEncoder";

    private TypedWriterPort sourcePortLink;
    /**
     * Long.MAX_VALUE means no frame seen yet; the first non-config buffer's timestamp becomes the
     * base.
     */
    private long firstBufferTimestamp = Long.MAX_VALUE;

    public MediaCodecEncoder(@NonNull MediaNodeHost host, @NonNull Looper looper, @NonNull MediaCodecContext context,
                             int supportFlags) {
        super(host, looper, context, false, supportFlags);
    }

    @Override
    public final void setSourcePortLink(int index, ConsumerPort port) {
        switch (index) {
            case 0:
                sourcePortLink = (TypedWriterPort) port;
                break;
            default:
                throw new IndexOutOfBoundsException();
        }
    }

    /**
     * The buffer is released right after this returns, so an override must not keep it.
     */
    protected void onReceiveCodecConfig(@NonNull ByteBuffer buffer, @NonNull MediaCodec.BufferInfo info) {
    }

    /**
     * Runs before limit and position are set; info already carries the rebased timestamp.
     */
    protected void onBeforeWriteOutputBuffer(@NonNull ByteBuffer buffer, @NonNull MediaCodec.BufferInfo info) {
    }

    private void doReceiveCodecConfig(int index, MediaCodec.BufferInfo info) {
        ByteBuffer outputBuffer = guardedGetOutputBuffer(index);
        if (null != outputBuffer) {
            onReceiveCodecConfig(outputBuffer, info);
        }
        // Released even when no buffer came back, so config data never reaches downstream.
        guardedReleaseOutputBuffer(index);
        Log.fd(TAG, "Node(%d, %s): skipping codec config size=%d", host.getID(), host.getName(), info.size);
    }

    private void doSendOutputBuffer(int index, MediaCodec.BufferInfo info) {

        ByteBuffer outputBuffer = guardedGetOutputBuffer(index);
        if (outputBuffer == null) {
            return;
        }

        this.onBeforeWriteOutputBuffer(outputBuffer, info);

        // Limit goes first: setting a position beyond the old limit would throw.
        outputBuffer.limit(info.offset + info.size);
        outputBuffer.position(info.offset);

        MediaSample<ByteBuffer> sample = new MediaSample<>();
        sample.id = index;
        sample.buffer = outputBuffer;
        sample.flags = info.flags;
        // Encoded output here carries no separate decode time, so dts equals pts.
        sample.dts = sample.pts = info.presentationTimeUs;

        sourcePortLink.writeSample(sample);
    }

    //------------------------------------------------------------------------
    // Codec Callback
    //------------------------------------------------------------------------

    @Override
    protected void doOutputBufferAvailable(int index, MediaCodec.BufferInfo info) {
        // Config buffers skip rebasing and never become the timestamp base.
        if (0 < (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG)) {
            doReceiveCodecConfig(index, info);
        } else {
            // Convert to relative timestamp.
            if (Long.MAX_VALUE == firstBufferTimestamp) {
                firstBufferTimestamp = info.presentationTimeUs;
                info.presentationTimeUs = 0L;
            } else {
                info.presentationTimeUs -= firstBufferTimestamp;
            }

            Log.fv(TAG, "Node(%d, %s): output buffer size=%d pts=%d flag=%d", //
                    host.getID(), host.getName(), info.size, info.presentationTimeUs, info.flags);

            if (0 < info.size) {
                doSendOutputBuffer(index, info);
            } else if (0 <= index) {
                // An empty buffer is released without going downstream.
                guardedReleaseOutputBuffer(index);
            }

            if (0 < (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
                host.notifySourcePortEndOfStream(0);
            }

            host.sendProgress(-1.0F);
        }
    }

    //------------------------------------------------------------------------
    // Lifecycle
    //------------------------------------------------------------------------

    @Override
    protected int onBeforeStart() {
        if (null == sourcePortLink) {
            Log.fi(TAG, "Node(%d, %s): source port not connected", host.getID(), host.getName());
            return -1;
        }
        return super.onBeforeStart();
    }

    @Override
    public final IndexedSampleSourcePort getSourcePort(int index) {
        switch (index) {
            case 0:
                return this;
            default:
                return null;
        }
    }

    @Override
    public final void releaseSample(int id, long renderTimestampNs) {
        Log.fv(TAG, "Node(%d, %s): releaseSample id=%d", host.getID(), host.getName(), id);
        // renderTimestampNs is ignored; the buffer is always released with the one-argument call.
        guardedReleaseOutputBuffer(id);
    }

}
