/*
 * Wraps an Android MediaCodec as a media-graph node. Lifecycle requests go to a MediaCodecClient
 * as numbered messages, and codec events come back through the public dispatch methods. In buffer
 * input mode, each free input buffer is cleared and handed to the linked upstream producer, which
 * returns it through writeSample or writeEndOfStream to be queued into the codec. In surface input
 * mode there is no sink port, and the Surface returned at start is published instead. Output
 * buffers are handled by subclasses. Start, stop and unrealize results are posted to the host and
 * turned into state changes in onNodeMessage, and failures become host.sendError calls with
 * numeric codes.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.mediafw.AllocateBufferSinkPort;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaCodecClient;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.UseBufferSourcePort;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;

/**
 * In buffer input mode the node is its own sink port 0. The codec and its input format come from
 * the MediaCodecContext and are never replaced afterwards.
 */
abstract public class MediaCodecNode
    extends AbstractMediaNode
    implements AllocateBufferSinkPort<ByteBuffer>
{
    private static final String TAG = "MediaCodec";

    /**
     * These ids are posted through host.postMessage and matched only in onNodeMessage, which maps
     * each one to a node state.
     */
    private static final int WHAT_START_RESULT = 0;
    private static final int WHAT_STOP_RESULT = 1;
    private static final int WHAT_UNREALIZE_RESULT = 2;


    final protected MediaCodec instance;

    /**
     * Only bit 0x40000000 is read. It selects whether the codec is stopped in doStop or in
     * doUnrealize.
     */
    private final int policyBitSet;

    private final MediaFormat inputFormat;

    private final boolean hasOutputSurface;

    /**
     * Set only when the client start returns a Surface, so it stays null in buffer input mode and
     * before the posted callback runs.
     */
    private Surface inputSurface;

    /**
     * Null until the first format change callback has run; each later change replaces it.
     */
    private MediaFormat outputFormat;

    /**
     * Upstream producer that receives empty codec input buffers; it is only assigned for port 0
     * when input is not in surface mode.
     */
    private UseBufferSourcePort<ByteBuffer> sinkPortLink;

    private MediaCodecClient mMediaCodecClient;

    public MediaCodecNode(MediaNodeHost host
            , Looper looper
            , MediaCodecContext mediaCodecContext
            , boolean hasOutputSurface
            , int policyBitSet) {
        super(host);
        this.instance = mediaCodecContext.getMediaCodec();
        this.policyBitSet = policyBitSet;
        this.inputFormat = mediaCodecContext.getMediaFormat();
        this.hasOutputSurface = hasOutputSurface;

        // The client is chosen once by platform level: the V21 client at API 21 and above, the V20
        // client below that. Most codec access goes through it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaCodecClient = new MediaCodecClientV21(instance,this,looper);
        } else {
            mMediaCodecClient = new MediaCodecClientV20(instance,this,looper);
        }
    }

    private void doInputBufferAvailable(int index)
    {
        Log.fv(TAG, "Node(%d, %s): onInputBufferAvailable: %d", host.getID(), host.getName(), index);

        // A null buffer means the client call failed and the error was already sent to the host,
        // so this index is dropped here.
        final ByteBuffer inputBuffer = guardedGetInputBuffer(index);

        if (inputBuffer == null) {
            return;
        }

        // clear resets position to 0 and limit to capacity, so the producer sees the whole buffer
        // however the codec left it.
        inputBuffer.clear();

        // This relies on onBeforeStart, which refuses to start buffer-mode input while the link is
        // null.
        sinkPortLink.addSampleBuffer(index, inputBuffer);
    }

    /**
     * Subclasses consume the output and must give the index back to the codec, for example through
     * guardedReleaseOutputBuffer. Anything they throw is reported by dispatchOutputBufferAvailable
     * as code 768.
     */
    protected abstract void doOutputBufferAvailable(int index, MediaCodec.BufferInfo info) throws Throwable;

    protected void doStart() throws Throwable {
        // A non-null Surface marks surface input. It is stored and source port 0 is announced
        // through host.postCallback rather than from inside this call.
        Surface surface = mMediaCodecClient.start();
        if (null != surface) {
            host.postCallback(() -> {
                onInputSurfaceCreated(surface);
            });
        }
    }

    protected void doStop() throws Throwable {
        mMediaCodecClient.stop();
        // With the policy bit set the codec stops here, and doUnrealize skips it. With the bit
        // clear the reverse holds, so a stop followed by an unrealize stops the codec once.
        if (fixCloseOrder()) {
            instance.stop();
        }
    }

    /**
     * Only surface input needs a codec call here. In buffer mode the producer delivers end of
     * stream through writeEndOfStream, so this always reports success.
     */
    private boolean doQueueEndOfStream() {
        if (isSurfaceModeInput()) {
            guardedSignalEndOfInputStream();
        }
        return true;
    }

    private void doUnrealize() throws Exception {
        if (!fixCloseOrder()) {
            instance.stop();
        }
    }

    /**
     * For example, policyBitSet 0x40000000 gives true, while 0 or 0x1 give false.
     */
    private final boolean fixCloseOrder() {
        return (policyBitSet & 0x40000000) != 0;
    }

    /**
     * Turns a client failure into a log entry, host error 773 and a null result for the caller.
     */
    @Nullable
    private ByteBuffer guardedGetInputBuffer(int index) {
        try {
            return mMediaCodecClient.getInputBuffer(index);
        } catch (Throwable ex) {
            Log.fe(TAG, ex, "Node(%d, %s): getInputBuffer %d", host.getID(), host.getName(), index);
            host.sendError(ex, 773);
            return null;
        }
    }

    /**
     * Unlike the other guarded calls, a failure here is only logged and not sent to the host, so
     * writeSample and writeEndOfStream still return normally.
     */
    private void guardedQueueInput(int index, int offset, int size, long pts, int flags) {
        try {
            instance.queueInputBuffer(index, offset, size, pts, flags);
        } catch (Throwable ex) {
            Log.fe(TAG, ex, "Node(%d, %s): queueInputBuffer index=%d offset=%d size=%d pts=%d flags=%d"
                , host.getID(), host.getName(), index, offset, size, pts, flags);
        }
    }

    private void guardedSignalEndOfInputStream() {
        try {
            instance.signalEndOfInputStream();
        } catch (Throwable ex) {
            Log.fe(TAG, ex, "Node(%d, %s): signalEndOfInputStream", host.getID(), host.getName());
        }
    }

    /**
     * The surface is stored before onSourcePortConfigured so that port 0 consumers can read it
     * through getInputSurface when they are notified.
     */
    private void onInputSurfaceCreated(Surface surface) {
        this.inputSurface = surface;
        host.onSourcePortConfigured(0);
    }

    /** {@inheritDoc} */
    @Override
    public void setSinkPortLink(int portId, ProducerPort output) {
        // Surface-mode input has no buffer sink port, so a link for it is ignored, as is any port
        // id other than 0. The cast assumes port 0 producers implement UseBufferSourcePort.
        if (portId == 0 && !isSurfaceModeInput()) {
            setSinkPortLink((UseBufferSourcePort<ByteBuffer>) output);
        }
    }

    private void setSinkPortLink(UseBufferSourcePort<ByteBuffer> sinkPortLink) {
        this.sinkPortLink = sinkPortLink;
    }

    /** {@inheritDoc} */
    @Override
    public void close() {
        // release frees the codec, so no other codec call may follow it.
        instance.release();
    }

    public void dispatchError(Exception exception) {
        host.sendError(exception, 769);
    }

    /**
     * Any throw while handing out the buffer becomes host error 768 instead of reaching the
     * caller.
     */
    public void dispatchInputBufferAvailable(int index)
    {
        try {
            doInputBufferAvailable(index);
        } catch (Throwable cause) {
            host.sendError(cause, 768);
        }
    }

    public void dispatchOutputBufferAvailable(int index, MediaCodec.BufferInfo info)
    {
        Log.fv(TAG, "Node(%d, %s): dequeueOutputBuffer index=%d %d +%d flags=%d pts=%d"
            , host.getID(), host.getName(), index, info.offset, info.size, info.flags, info.presentationTimeUs);

        try {
            doOutputBufferAvailable(index, info);
        } catch (Throwable cause) {
            host.sendError(cause, 768);
        }
    }

    /**
     * The format is read here but stored inside host.postCallback, where a subclass may replace it
     * in onOutputFormatAvailable before source port 0 is announced.
     */
    public void dispatchOutputFormatChanged(MediaFormat format) {
        String mime = format.getString(MediaFormat.KEY_MIME);

        Log.fd(TAG, "Node(%d, %s): output format available: %s", host.getID(), host.getName(), mime);

        host.postCallback(() -> {
            outputFormat = onOutputFormatAvailable(format);
            host.onSourcePortConfigured(0);
        });
    }

    public void dispatchSendEndOfStream() {
        this.status |= STATUS_BIT_INPUT_EOS;
        doCheckEndOfStream();
    }

    /**
     * The local status shadows the field of the same name. It only carries 0 or -1 to
     * onNodeMessage, where 0 becomes EXECUTING and -1 becomes IDLE.
     */
    public void dispatchStart() {
        int status;

        try {
            doStart();
            status = 0;
        } catch (Throwable cause) {
            status = -1;
            host.sendError(cause, 768);
        }

        host.postMessage(WHAT_START_RESULT, status);
    }

    public void dispatchStop() {
        try {
            doStop();

        } catch (Throwable cause) {
            host.sendError(cause, 768);
        }

        // Stop reports 0 even after an error, so the host still moves the node to IDLE.
        host.postMessage(WHAT_STOP_RESULT, 0);
    }

    public void dispatchUnrealize() {
        try {
            doUnrealize();
        } catch (Throwable cause) {
            host.sendError(cause, 768);
        }

        host.postMessage(WHAT_UNREALIZE_RESULT, 0);
    }

    final public MediaFormat getInputFormat() {
        return inputFormat;
    }

    final public Surface getInputSurface() {
        return inputSurface;
    }

    public MediaFormat getOutputFormat()
    {
        // outputFormat is written inside a host callback, and reads are checked with threadGuard.
        host.threadGuard();
        return outputFormat;
    }

    @Override
    public ConsumerPort getSinkPort(int portId) {
        // Mirrors setSinkPortLink: port 0 in buffer mode is this node, and every other case is
        // null.
        return (portId == 0) && !isSurfaceModeInput() ? this : null;
    }

    @Nullable
    protected ByteBuffer guardedGetOutputBuffer(int index) {
        try {
            return mMediaCodecClient.getOutputBuffer(index);
        } catch (Throwable ex) {
            Log.fe(TAG, ex, "Node(%d, %s): getOutputBuffer %d", host.getID(), host.getName(), index);
            host.sendError(ex, 772);
            return null;
        }
    }

    @Nullable
    MediaFormat guardedGetOutputFormat() {
        try {
            return instance.getOutputFormat();
        } catch (Throwable ex) {
            Log.fe(TAG, ex, "Node(%d, %s): getOutputFormat", host.getID(), host.getName());
            host.sendError(ex, 774);
            return null;
        }
    }

    protected void guardedReleaseOutputBuffer(int index) {
        try {
            // false discards the buffer without rendering it. The timed overload below goes
            // through the client instead.
            instance.releaseOutputBuffer(index, false);
        } catch (Exception e) {
            Log.e(TAG, "guardedReleaseOutputBuffer", e);
            host.sendError(e, 770);
        }
    }

    /**
     * Input comes from a surface when the input format requests the surface color format.
     */
    final protected boolean isSurfaceModeInput() {
        MediaFormat format = getInputFormat();

        // containsKey is tested first because getInteger fails on an absent key, so an input
        // format without a color format counts as buffer mode.
        return format.containsKey(MediaFormat.KEY_COLOR_FORMAT)
               && MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface == format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
    }

    final protected boolean isSurfaceModeOutput() {
        return this.hasOutputSurface;
    }

    protected int onBeforeStart() {
        // Buffer-mode input needs a producer to fill input buffers, so starting without one
        // returns -1 and nothing is sent to the client.
        if (!isSurfaceModeInput() && null == sinkPortLink) {
            Log.fi(TAG, "Node(%d, %s) sink port not connected", host.getID(), host.getName());
            return -1;
        }
        return 0;
    }

    @Override
    final public void onNodeMessage(int what, int arg1) {
        // Ids other than these three are ignored.
        switch (what) {
        case WHAT_START_RESULT:
            doStartResult(arg1);
            break;
        case WHAT_STOP_RESULT:
            doStopResult();
            break;
        case WHAT_UNREALIZE_RESULT:
            doUnrealizeResult();
            break;
        }
    }

    /**
     * Bits kept in status: INPUT_EOS means end of stream was requested, INPUT_EOS_QUEUED means it
     * reached the codec. For example, 0 becomes 0x1 on request and 0x3 once queued.
     */
    protected static final int STATUS_BIT_INPUT_EOS = 0x0001;
    protected static final int STATUS_BIT_INPUT_EOS_QUEUED = 0x0002;

    protected int status;

    /**
     * Queues the end of stream once after input EOS was signalled; returns whether input EOS is set.
     */
    private boolean doCheckEndOfStream()
    {
        if (0 == (status & STATUS_BIT_INPUT_EOS)) {
            return false;
        }

        // The queued bit turns repeated end of stream requests into no-ops, so doQueueEndOfStream
        // succeeds at most once from here.
        if (0 == (status & STATUS_BIT_INPUT_EOS_QUEUED)) {
            if ( doQueueEndOfStream()) {
                status |= STATUS_BIT_INPUT_EOS_QUEUED;
            }
        }

        return true;
    }


    private void doStartResult(int status) {
        final MediaNode.State nextState = status == 0 ? MediaNode.State.EXECUTING : MediaNode.State.IDLE;

        host.onStateChanged(nextState);
    }

    private void doStopResult() {
        host.onStateChanged(MediaNode.State.IDLE);
    }

    private void doUnrealizeResult() {
        host.onStateChanged(MediaNode.State.LOADED);
    }

    @Override
    protected void onSinkPortLinkEndOfStream(int portId) {
        // End of stream from the upstream link takes the same client route as an explicit
        // sendEndOfStream.
        sendEndOfStream();
    }

    final public void sendEndOfStream() {
        mMediaCodecClient.sendMessage(4);
    }

    /** {@inheritDoc} */
    @Override
    public final int start() {
        // The local status shadows the field. A negative value is returned unchanged and the
        // client gets no message, while 1 means accepted, with the state change arriving later
        // through onNodeMessage.
        final int status = onBeforeStart();

        if (status < 0) {
            return status;
        }

        mMediaCodecClient.sendMessage(6);
        return 1;
    }

    /** {@inheritDoc} */
    @Override
    public final int stop() {
        mMediaCodecClient.sendMessage(7);
        return 1;
    }

    /** {@inheritDoc} */
    @Override
    final public int unrealize() {
        mMediaCodecClient.sendMessage(9);
        return 1;
    }

    protected MediaFormat onOutputFormatAvailable(MediaFormat format) {
        return format;
    }

    /** {@inheritDoc} */
    @Override
    public void writeEndOfStream(MediaSample<ByteBuffer> sample) {
        // sample.id is used as the codec input buffer index. The buffer is queued with offset,
        // size and pts all 0 and only the end of stream flag.
        int index = sample.id;
        Log.fv(TAG, "Node(%d, %s): queueInputBuffer index=%d EOS", host.getID(), host.getName(), index);

        guardedQueueInput(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    @Override
    public boolean writeSample(MediaSample<ByteBuffer> sample) {
        final ByteBuffer inputBuffer = sample.buffer;
        final int inputIndex = sample.id;

        // The offset is the buffer position and the size is what remains up to the limit. For
        // example, position 16 and limit 4112 queue offset 16 and size 4096. True is returned even
        // when queueing failed.
        int inputOffset = inputBuffer.position();
        int inputLimit = inputBuffer.remaining();
        long inputPTS = sample.pts;
        int inputFlags = sample.flags;

        Log.fv(TAG, "Node(%d, %s): queueInputBuffer index=%d %d +%d pts=%d flags=%d"
            , host.getID(), host.getName(), inputIndex, inputOffset, inputLimit, inputPTS, inputFlags
        );

        guardedQueueInput(inputIndex, inputOffset, inputLimit, inputPTS, inputFlags);
        return true;
    }

    /**
     * The timed release goes through the client, and a failure is reported as 770, the same as the
     * untimed variant.
     */
    protected void guardedReleaseOutputBuffer(int index, long renderTimestampNs) {
        try {
            mMediaCodecClient.releaseOutputBuffer(index,renderTimestampNs);
        } catch (Throwable e) {
            Log.fe(TAG, e, "Node(%d, %s): guardedReleaseOutputBuffer", host.getID(), host.getName());
            host.sendError(e, 770);
        }
    }
}
