/*
 * Runs an Android MediaCodec decoder as a media node with one output. Each decoded buffer becomes
 * a MediaSample whose id is the codec buffer index. That sample goes to the linked downstream
 * writer, and the codec keeps the buffer until downstream calls releaseSample with that id.
 * Timestamps can be forced to advance by a minimum interval, and a policy flag can copy the
 * input's color description onto the output format. The node refuses to start while its output is
 * unlinked.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.TypedWriterPort;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.media.MediaPolicySupport;

import java.nio.ByteBuffer;

public class MediaCodecDecoder extends MediaCodecNode implements IndexedSampleSourcePort {

    private static final String TAG = "AMCDecoder";

    /**
     * Policy bits read through MediaPolicySupport; the shorter constructor passes zero.
     */
    private final int policySet;
    /**
     * Microseconds; zero or less turns off the timestamp adjustment.
     */
    private long frameIntervalMinUs = 0L;
    /**
     * Starts at Long.MIN_VALUE, so the first frame is never adjusted.
     */
    private long lastOutputTimeUs = Long.MIN_VALUE;
    private TypedWriterPort sourcePortLink;

    public MediaCodecDecoder(MediaNodeHost host, Looper looper, MediaCodecContext context, boolean isSurfaceMode) {
        this(host, looper, context, isSurfaceMode, 0);
    }

    public MediaCodecDecoder(MediaNodeHost host, Looper looper, MediaCodecContext context, boolean isSurfaceMode, int policySet) {
        super(host, looper, context, isSurfaceMode, 0);
        this.policySet = policySet;
    }

    private void doSendOutputBuffer(int index, MediaCodec.BufferInfo info) {

        ByteBuffer outputBuffer = null;
        // In surface mode no byte buffer is fetched and sample.buffer stays null.
        if (!this.isSurfaceModeOutput()) {
            outputBuffer = guardedGetOutputBuffer(index);
            // With no buffer available, no sample is sent.
            if (outputBuffer == null) {
                return;
            }
            outputBuffer.position(info.offset);
            outputBuffer.limit(info.offset + info.size);
        }

        MediaSample<ByteBuffer> sample = new MediaSample<>();
        long timestampUs = info.presentationTimeUs;
        // Example: interval 33333, last 1000000, incoming 1010000 becomes 1033333; the adjusted
        // value becomes the new last, so later frames are measured from it.
        if (0 < frameIntervalMinUs && timestampUs < lastOutputTimeUs + frameIntervalMinUs) {
            Log.fw(TAG, "Node(%s): fixing pts %d < %d + %d", //
                    host.getLongName(), timestampUs, lastOutputTimeUs, frameIntervalMinUs);
            timestampUs = lastOutputTimeUs + frameIntervalMinUs;
        }
        lastOutputTimeUs = timestampUs;
        sample.pts = timestampUs;
        sample.flags = info.flags;
        // The codec index travels downstream and comes back as the id in releaseSample.
        sample.id = index;
        sample.buffer = outputBuffer;

        sourcePortLink.writeSample(sample);
    }

    @Override
    protected final void doOutputBufferAvailable(int index, MediaCodec.BufferInfo info) {
        // Empty buffers are released at once; the end-of-stream flag is still checked afterwards,
        // so an empty final buffer still ends the stream.
        if (0 < info.size) {
            doSendOutputBuffer(index, info);
        } else {
            guardedReleaseOutputBuffer(index);
        }
        if (0 < (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
            host.notifySourcePortEndOfStream(0);
        }
    }

    @Override
    protected int onBeforeStart() {
        if (null == sourcePortLink) {
            Log.fd(TAG, "Node(%d, %s): source port is not connected", host.getID(), host.getName());
            return -1;
        }
        return super.onBeforeStart();
    }

    @Override
    protected MediaFormat onOutputFormatAvailable(MediaFormat format) {
        if (MediaPolicySupport.shouldFixDecoderColorDescription(policySet)) {
            // Ensure the same color description.
            MediaFormatSupport.fixColorDescription(format, getInputFormat());
        }
        return format;
    }

    @Override
    public void releaseSample(int id, long renderTimestampNs) {
        Log.fv(TAG, "Node(%d, %s): releaseSample %d", host.getID(), host.getName(), id);
        // Long.MAX_VALUE selects the one-argument release; any other value is passed as the render
        // timestamp.
        if (Long.MAX_VALUE == renderTimestampNs) {
            guardedReleaseOutputBuffer(id);
        } else {
            guardedReleaseOutputBuffer(id, renderTimestampNs);
        }
    }

    public void setFrameIntervalMin(long frameIntervalMinUs) {
        this.frameIntervalMinUs = frameIntervalMinUs;
    }

    void setSourcePortLink(TypedWriterPort port) {
        sourcePortLink = port;
    }

    @Override
    public final void setSourcePortLink(int index, ConsumerPort port) {
        // Only output index 0 exists; any other index throws.
        switch (index) {
            case 0:
                setSourcePortLink((TypedWriterPort) port);
                break;
            default:
                throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public final IndexedSampleSourcePort getSourcePort(int index) {
        // Any index but 0 yields null.
        switch (index) {
            case 0:
                return this;
            default:
                return null;
        }
    }
}
