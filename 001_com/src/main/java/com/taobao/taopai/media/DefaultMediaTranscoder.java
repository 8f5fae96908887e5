/*
 * Transcodes one input into one output by building a pipeline graph of demuxers, a video decoder,
 * a GPU scaler, a video encoder and a muxer, while audio goes as coded samples through a queue
 * with no decoder. The public start, cancel and close calls only post messages to a handler
 * thread. handleMessage then drives the pipeline on that thread, whose looper also hosts the
 * demuxers, decoder and muxer. Settings such as the locators, time range, crop and output size are
 * read when mutateGraph creates the nodes, so they must be stored before then. Errors, completion
 * and progress are reposted to a caller-supplied handler, and close tears down the pipeline, the
 * worker threads and the graphics device in an order chosen by a policy bit.
 */
package com.taobao.taopai.media;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;

import com.taobao.taopai.media.ff.VideoEncoderContext;
import com.taobao.taopai.mediafw.MediaGraph;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaPipeline;
import com.taobao.taopai.mediafw.MediaPipelineClient;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.impl.AllocateByteBufferSampleQueue;
import com.taobao.taopai.mediafw.impl.ByteBufferSampleLink;
import com.taobao.taopai.mediafw.impl.CodedSampleTrimmer;
import com.taobao.taopai.mediafw.impl.DecoderTextureQueue;
import com.taobao.taopai.mediafw.impl.DefaultMediaExtractor;
import com.taobao.taopai.mediafw.impl.DefaultMediaMuxer;
import com.taobao.taopai.mediafw.impl.DefaultMediaPipeline;
import com.taobao.taopai.mediafw.impl.DefaultVideoEncoder;
import com.taobao.taopai.mediafw.impl.FFVideoEncoder;
import com.taobao.taopai.mediafw.impl.FrameTrimmer;
import com.taobao.taopai.mediafw.impl.MediaCodecDecoder;
import com.taobao.taopai.mediafw.impl.MediaCodecEncoder;
import com.taobao.taopai.mediafw.impl.SurfaceToImage;
import com.taobao.taopai.mediafw.impl.UseBufferSampleQueue;
import com.taobao.taopai.mediafw.impl.VideoScaler;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.tracking.MediaMuxerTracker;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.graphics.color.ColorDescription;
import com.taobao.tixel.graphics.opengl.Draw2D;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.media.MediaPolicySupport;

import java.io.Closeable;
import java.io.File;

/**
 * Implements Closeable so close starts the teardown, MediaPipelineClient to receive pipeline
 * events and forward them to callbackHandler, and Handler.Callback to run posted commands on the
 * pipeline thread.
 */
final
public class DefaultMediaTranscoder implements Closeable, MediaPipelineClient, Handler.Callback {

    private static final String TAG = "MediaTranscoder";

    /**
     * Handed to the decoder's setFrameIntervalMin, but only when policy bit 0x2 is set.
     */
    private static final long VIDEO_FRAME_INTERVAL_US_MIN = 10;

    /**
     * Node identifiers used with MediaGraph.findNode and addNode; mutateGraph looks each one up
     * first so a node is created only once per graph.
     */
    private static final int ID_VIDEO_DEMUXER = 0;
    private static final int ID_AUDIO_DEMUXER = 1;

    private static final int ID_VIDEO_DECODER_IN = 2;
    private static final int ID_VIDEO_DECODER = 3;
    private static final int ID_VIDEO_DECODER_OUT = 4;

    private static final int ID_VIDEO_SCALER = 5;

    private static final int ID_AUDIO_QUEUE = 16;

    /**
     * Queue depth passed to FFVideoEncoder when the encoder factory returns a context other than
     * MediaCodecContext.
     */
    static private final int FF_VIDEO_QUEUE_DEPTH = 16;

    /**
     * One mebibyte, passed as the default to getMaxInputSize when sizing the audio queue's
     * buffers.
     */
    private static final int DEFAULT_MAX_INPUT_SIZE = 1024 * 1024;

    private static final int ID_VIDEO_ENCODER = 6;
    private static final int ID_VIDEO_ENCODER_OUT = 7;

    private static final int ID_VIDEO_ENCODER_IN = 9;

    private static final int ID_MUXER = 8;

    /**
     * start, cancel and close post WHAT_START, WHAT_CANCEL and WHAT_CLOSE; handleMessage
     * dispatches all four codes, including WHAT_STOP.
     */
    private static final int WHAT_START = 1;
    private static final int WHAT_STOP = 2;
    private static final int WHAT_CANCEL = 3;
    private static final int WHAT_CLOSE = 4;

    /**
     * Started in every case and quit with the pipeline thread, but mutateGraph hands its looper to
     * the video encoder only when policy bit 0x1 is set.
     */
    private final HandlerThread encoderThread;
    private final HandlerThread thread;
    /**
     * Posts command messages to the pipeline thread, with this object as the callback.
     */
    private final Handler handler;
    private final DefaultMediaPipeline pipeline;
    /**
     * Bit 0x1 selects the encoder thread, 0x2 the decoder's minimum frame interval and 0x40000000
     * the close order; the whole set is also passed to several nodes.
     */
    private final int policyBitSet;

    private final Tracker tracker;

    /**
     * Thread on which Callback events, progress and, under the fixed close order, onPipelineClosed
     * run.
     */
    private final Handler callbackHandler;
    private final EncoderFactory encoderFactory;
    private final Draw2D mDraw2D;

    /**
     * Handed to the muxer only when the muxer node is created, so it must be set before then.
     */
    private MediaMuxerTracker mediaMuxerTracker;

    private Callback callback;
    private OnProgressCallback<? super DefaultMediaTranscoder> onProgressCallback;

    /**
     * Acquired in the constructor and released in onPipelineClosed once the pipeline thread has
     * ended; its command queue 0 is shared by the texture queue and the scaler.
     */
    private final GraphicsDevice device;

    /**
     * Read by both demuxers when mutateGraph configures them.
     */
    private DefaultDataLocator inputPath;

    private DefaultDataLocator outputPath;

    /**
     * Trim range in microseconds; the default in point turns trimming off (see useTrimmer), and
     * the pair also scales progress in dispatchProgress.
     */
    private long inPointUs = Long.MIN_VALUE;
    private long outPointUs = Long.MAX_VALUE;

    /**
     * Crop of the decoded frame; the default all-zero rect keeps the whole frame, and a zero right
     * or bottom edge falls back to the input display width or height.
     */
    private final Rect videoRect = new Rect();

    /**
     * Requested encoded size; zero in a dimension takes that dimension from the crop or the input
     * size.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Both methods run on callbackHandler, and the current callback is read when the post runs,
     * not when the event happens.
     */
    public interface Callback {
        void onError(DefaultMediaTranscoder transcoder, MediaPipelineException e);

        void onComplete(DefaultMediaTranscoder transcoder);
    }

    /**
     * Starts both worker threads before returning, builds the pipeline on the pipeline thread's
     * looper and registers mutateGraph as its graph client. The closed callback is installed only
     * under the fixed close order. The device acquired here is released only through close.
     */
    public DefaultMediaTranscoder(
        @NonNull GraphicsDevice device,
        @NonNull Draw2D draw2d,
        @NonNull Handler callbackHandler,
        @NonNull EncoderFactory encoderFactory,
        int policyBitSet) {

        Log.fi(TAG, "creating DefaultMediaTranscoder: policies=0x%x", policyBitSet);

        this.tracker = Trackers.TRACKER;
        this.policyBitSet = policyBitSet;
        this.device = device;
        this.callbackHandler = callbackHandler;
        this.mDraw2D = draw2d;

        this.thread = new HandlerThread("MediaTX");
        this.thread.start();

        // HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
        // handler and pipeline never get null.
        Looper looper = thread.getLooper();

        this.handler = new Handler(looper, this);

        this.encoderThread = new HandlerThread("MediaTX/Encoder");
        this.encoderThread.start();

        this.pipeline = new DefaultMediaPipeline(looper);
        this.pipeline.setClient(this);
        this.pipeline.setGraphClient((pipeline, graph) ->
        {
            return mutateGraph(pipeline, graph);
        });
        // Under this order the pipeline reports its own closing, and doAfterPipelineClosed runs
        // from that report instead of from doClose.
        if (this.fixCloseOrder()) {
            this.pipeline.setOnClosedCallback(() -> {
                doAfterPipelineClosed();
            });
        }

        this.encoderFactory = encoderFactory;

        device.acquire();
    }

    /**
     * Tests policy bit 0x40000000, which switches between the two teardown orders in close,
     * doClose and doAfterPipelineClosed.
     */
    private boolean fixCloseOrder() {
        return 0 != (this.policyBitSet & 0x40000000);
    }

    /**
     * Asynchronous; on the pipeline thread doCancel sends end of stream through the pipeline
     * rather than stopping or closing it.
     */
    public void cancel() {
        handler.sendEmptyMessage(WHAT_CANCEL);
    }

    /**
     * Returns at once if the pipeline thread has already quit, so a close after teardown does
     * nothing. Under the default order the caller's thread runs onPipelineClosed right away,
     * waiting up to one second for the pipeline thread to handle WHAT_CLOSE and quit before
     * releasing the device. Under the fixed order onPipelineClosed is posted to callbackHandler
     * once the pipeline reports it has closed.
     */
    @Override
    public void close() {
        if (!this.thread.isAlive()) {
            return;
        }

        handler.sendEmptyMessage(WHAT_CLOSE);

        if (!fixCloseOrder()) {
            onPipelineClosed();
        }
    }

    /**
     * Maps the crop of the decoded frame onto the crop of the encoder input. Example: a 1920x1080
     * input with an all-zero videoRect gives input values 0, 0, 1920, 1080. An output format of
     * 1280x720 without crop keys gives output values 0, 0, 1280, 720.
     */
    private void configureVideoScaler(VideoScaler scaler, MediaFormat inFormat, MediaFormat outFormat) {
        // Rotation defaults to 0 when the input format has none.
        final int inputRotation = MediaFormatSupport.getInteger(inFormat, MediaFormat.KEY_ROTATION, 0);
        scaler.setRotation(inputRotation);

        final int outputWidth = outFormat.getInteger(MediaFormat.KEY_WIDTH);
        final int outputHeight = outFormat.getInteger(MediaFormat.KEY_HEIGHT);

        // Missing crop keys default to the full output frame, so the width and height passed below
        // then equal the output size.
        final int outCropLeft = MediaFormatSupport.getCropLeft(outFormat, 0);
        final int outCropTop = MediaFormatSupport.getCropTop(outFormat, 0);
        final int outCropRight = MediaFormatSupport.getCropRight(outFormat, outputWidth);
        final int outCropBottom = MediaFormatSupport.getCropBottom(outFormat, outputHeight);

        // The same display dimensions that createVideoEncoder falls back to when no crop is set.
        final int inputWidth = MediaFormatSupport.getDisplayWidth(inFormat);
        final int inputHeight = MediaFormatSupport.getDisplayHeight(inFormat);

        scaler.setInputRect(
            inputWidth, inputHeight,
            this.videoRect.left,
            this.videoRect.top,
            (0 != this.videoRect.right) ? this.videoRect.right : inputWidth,
            (0 != this.videoRect.bottom) ? this.videoRect.bottom : inputHeight
        );

        scaler.setOutputRect(
            outputWidth, outputHeight,
            outCropLeft, outCropTop,
            outCropRight - outCropLeft,
            outCropBottom - outCropTop
        );

        // -1 is passed when the encoder input format carries no ff-pixel-format key.
        scaler.setOutputPixelFormat(MediaFormatSupport.getInteger(outFormat, "ff-pixel-format", -1));
    }

    /**
     * Picks the encoded size in two steps, crop then explicit size. Example: videoRect
     * 100,0,740,480 gives 640x480, and with setVideoSize(320, 0) the encoder gets 320x480. The
     * context returned by the factory decides whether a MediaCodec-based or an FF-based encoder
     * node is added; either one runs on encoderLooper.
     */
    private Supplier<? extends MediaNode> createVideoEncoder(MediaGraph graph, Looper encoderLooper, MediaFormat inFormat) throws Throwable {
        int scaledWidth = this.videoRect.width();
        int scaledHeight = this.videoRect.height();
        // Both crop dimensions fall back together when either is zero; a rect of 0,0,640,0 still
        // uses the full display size for both.
        if (0 == scaledWidth || 0 == scaledHeight) {
            /* copy input sizes */
            scaledWidth = MediaFormatSupport.getDisplayWidth(inFormat);
            scaledHeight = MediaFormatSupport.getDisplayHeight(inFormat);
        }

        final int encodeWidth = ((0 != this.videoWidth) ? this.videoWidth : scaledWidth);
        final int encodeHeight = ((0 != this.videoHeight) ? this.videoHeight : scaledHeight);

        MediaFormat outFormat = MediaFormat.createVideoFormat("video/raw", encodeWidth, encodeHeight);

        // Under the color fix policy the output keeps the input's color description, and
        // mutateGraph gives the scaler that same description; otherwise bt470bg with limited range
        // is declared.
        if (MediaPolicySupport.shouldFixDecoderColorDescription(this.policyBitSet)) {
            MediaFormatSupport.fixColorDescription(outFormat, inFormat);
        }
        else {
            outFormat.setString("ff-colorspace", "bt470bg");
            outFormat.setInteger(MediaFormat.KEY_COLOR_RANGE, MediaFormat.COLOR_RANGE_LIMITED);
        }

        // The factory sees the raw output format, with the chosen size and color keys, and its
        // return type picks the encoder class below.
        Object encoderContext = this.encoderFactory.createEncoder(outFormat);

        if (encoderContext instanceof MediaCodecContext) {
            return graph.addNode(ID_VIDEO_ENCODER, "VideoE", (host) ->
                new DefaultVideoEncoder(host, encoderLooper, (MediaCodecContext) encoderContext, this.policyBitSet));
        }
        else {
            return graph.addNode(ID_VIDEO_ENCODER, "VideoE", (host) ->
                new FFVideoEncoder(host, encoderLooper, (VideoEncoderContext) encoderContext, FF_VIDEO_QUEUE_DEPTH));
        }
    }

    /**
     * Divides the muxer's progress by the trim length in seconds and clamps the result to 0..1.
     * Example: an in point of 0 and an out point of 10_000_000 give a duration of 10, so progress
     * 2.5 reports 0.25 and 12 reports 1. Does nothing without a progress callback.
     */
    private void dispatchProgress(float progress) {
        if (null != onProgressCallback) {
            float duration = (outPointUs - inPointUs) / (1_000_000f);

            progress = progress / duration;
            progress = MathUtils.clamp(progress, 0, 1.f);

            onProgressCallback.onProgress(this, 0, progress);
        }
    }

    /**
     * Last teardown step, run under either close order. onPipelineClosed waits on the pipeline
     * thread, so under the fixed order it is posted to callbackHandler rather than run here. Both
     * worker threads are then asked to quit through ThreadCompat.quitSafely.
     */
    private void doAfterPipelineClosed() {
        if (this.fixCloseOrder()) {
            callbackHandler.post(() -> {
                onPipelineClosed();
            });
        }

        ThreadCompat.quitSafely(this.thread);
        ThreadCompat.quitSafely(this.encoderThread);
    }

    private void doCancel() {
        pipeline.sendEndOfStream();
    }

    /**
     * Under the fixed order the pipeline is stopped before it is closed, and the rest of teardown
     * waits for the pipeline's closed callback; under the default order teardown continues here as
     * soon as close returns.
     */
    private void doClose() {
        if (this.fixCloseOrder()) {
            pipeline.stop();
        }
        pipeline.close();

        if (!this.fixCloseOrder()) {
            doAfterPipelineClosed();
        }
    }

    private void doStart() {
        pipeline.start();
    }

    private void doStop() {
        pipeline.stop();
    }

    /**
     * Builds the graph incrementally. Each node is looked up by id and created only if absent, so
     * after an early return for a missing surface or encoder output format, a later call resumes
     * from the first missing node. Video runs demuxer, input queue, MediaCodec decoder, texture
     * queue, scaler, an optional SurfaceToImage, encoder, output link and muxer. Audio runs a
     * second demuxer and a sample queue into the muxer. Every path returns 0.
     */
    private int mutateGraph(MediaPipeline pipeline, MediaGraph graph) throws Throwable {
        Supplier<? extends MediaNode> videoDemuxerNode = graph.findNode(ID_VIDEO_DEMUXER);
        Supplier<? extends MediaNode> audioDemuxerNode = graph.findNode(ID_AUDIO_DEMUXER);

        Supplier<? extends MediaNode> videoDecoderInNode = graph.findNode(ID_VIDEO_DECODER_IN);
        Supplier<? extends MediaNode> videoDecoderNode = graph.findNode(ID_VIDEO_DECODER);
        Supplier<? extends MediaNode> videoDecoderOutNode = graph.findNode(ID_VIDEO_DECODER_OUT);

        Supplier<? extends MediaNode> videoScalerNode = graph.findNode(ID_VIDEO_SCALER);

        Supplier<? extends MediaNode> videoEncoderNode = graph.findNode(ID_VIDEO_ENCODER);
        Supplier<? extends MediaNode> videoEncoderOutNode = graph.findNode(ID_VIDEO_ENCODER_OUT);
        Supplier<? extends MediaNode> muxerNode = graph.findNode(ID_MUXER);
        Supplier<? extends MediaNode> audioQueueNode = graph.findNode(ID_AUDIO_QUEUE);

        // The encoder gets its own thread only with policy bit 0x1; otherwise it shares the
        // pipeline thread's looper.
        final Looper mainLooper = this.handler.getLooper();
        final Looper encoderLooper;
        if (0 != (this.policyBitSet & 0x1)) {
            encoderLooper = this.encoderThread.getLooper();
        }
        else {
            encoderLooper = mainLooper;
        }

        // Configured right after creation, because the track scan below reads its ports and
        // formats.
        if (null == videoDemuxerNode) {
            /* create media source */
            videoDemuxerNode = graph.addNode(ID_VIDEO_DEMUXER, "Demuxer", (host) ->
            {
                return new DefaultMediaExtractor(host, mainLooper, policyBitSet, this.tracker);
            });

            ((DefaultMediaExtractor) videoDemuxerNode.get()).configure(this.inputPath);

            // Coded-sample trimming at the demuxer applies only when an in point has been set.
            if (this.useTrimmer()) {
                ((DefaultMediaExtractor) videoDemuxerNode.get()).setTimeEditor(new CodedSampleTrimmer(this.inPointUs, this.outPointUs));
            }
        }

        final DefaultMediaExtractor mediaExtractor = (DefaultMediaExtractor) videoDemuxerNode.get();

        int demuxOutPort = 0;

        MediaFormat videoFormat = null;
        int videoDemuxTrack = -1;

        MediaFormat audioFormat = null;
        int audioDemuxTrack = -1;

        // Scans ports until getSourcePort returns null and keeps the first video track and the
        // first supported audio track. Later tracks and unsupported audio are logged and skipped,
        // and unsupported audio is also reported to the tracker.
        for (;;) {
            if (null == mediaExtractor.getSourcePort(demuxOutPort)) {
                break;
            }
            MediaFormat trackOutputFormat = mediaExtractor.getOutputFormat(demuxOutPort);

            final String mediaMimeType = trackOutputFormat.getString(MediaFormat.KEY_MIME);
            if (MediaFormatSupport.isVideo(mediaMimeType)) {
                if (null == videoFormat) {
                    videoFormat = trackOutputFormat;
                    videoDemuxTrack = demuxOutPort;
                }
                else {
                    Log.fw(TAG, "video stream ignored: index=%d %s", demuxOutPort, mediaMimeType);
                }
            }
            else if (MediaFormatSupport.isAudio(mediaMimeType)) {
                if (!MediaFormatSupport.isAudioFormatSupported(mediaMimeType)) {
                    this.tracker.sendMessage("UNSUPPORTED_AUDIO_FORMAT", "", trackOutputFormat::toString);
                    Log.fw(TAG, "unsupported audio stream ignored: index=%d %s", demuxOutPort, mediaMimeType);
                }
                else if (null == audioFormat) {
                    audioFormat = trackOutputFormat;
                    audioDemuxTrack = demuxOutPort;
                }
                else {
                    Log.fw(TAG, "audio stream ignored: index=%d %s", demuxOutPort, mediaMimeType);
                }
            }

            ++demuxOutPort;
        }

        // Audio uses a second extractor on the same input, feeding coded samples to a queue that
        // the muxer reads.
        if (0 <= audioDemuxTrack) {
            if (null == audioDemuxerNode) {
                audioDemuxerNode = graph.addNode(ID_AUDIO_DEMUXER, "AudioDemuxer", (host) -> new DefaultMediaExtractor(host, mainLooper));

                ((DefaultMediaExtractor) audioDemuxerNode.get()).configure(this.inputPath);

                if (this.useTrimmer()) {
                    ((DefaultMediaExtractor) audioDemuxerNode.get()).setTimeEditor(new CodedSampleTrimmer(this.inPointUs, this.outPointUs));
                }
            }
            if (null == audioQueueNode) {
                audioQueueNode = graph.addNode(ID_AUDIO_QUEUE, "AudioQueue", (host) -> new AllocateByteBufferSampleQueue(host));

                // Buffer size comes from the audio track's maximum input size, with
                // DEFAULT_MAX_INPUT_SIZE as the fallback. The start time is the negated in point,
                // e.g. -2_000_000 for an in point of 2_000_000.
                int inputBufferSize = MediaFormatSupport.getMaxInputSize(audioFormat, DEFAULT_MAX_INPUT_SIZE);

                ((AllocateByteBufferSampleQueue) audioQueueNode.get()).setBufferSize(inputBufferSize);
                ((AllocateByteBufferSampleQueue) audioQueueNode.get()).setStartTime(-this.inPointUs);

                graph.connect(audioDemuxerNode, audioDemuxTrack, audioQueueNode, 0);
            }
        }

        MediaFormat muxVideoFormat = null;

        // The video chain is built only when a video track was found; otherwise the muxer gets
        // audio only.
        if (0 <= videoDemuxTrack) {
            if (null == videoDecoderInNode) {
                videoDecoderInNode = graph.addNode(ID_VIDEO_DECODER_IN, "VideoD_In", (host) -> new UseBufferSampleQueue<>(host));
                graph.connect(videoDemuxerNode, videoDemuxTrack, videoDecoderInNode, 0);
            }

            // The texture queue is created before the decoder because its input surface is the
            // decoder's output target.
            if (null == videoDecoderOutNode) {
                final DefaultCommandQueue commandQueue = this.device.getCommandQueue(0);

                videoDecoderOutNode = graph.addNode(ID_VIDEO_DECODER_OUT, "VideoD_Out", (host) -> new DecoderTextureQueue(host, commandQueue));

                if (this.useTrimmer()) {
                    ((DecoderTextureQueue) videoDecoderOutNode.get()).setTimeEditor(new FrameTrimmer(this.inPointUs, this.outPointUs));
                }
            }

            Surface surface = ((DecoderTextureQueue) videoDecoderOutNode.get()).getInputSurface();
            // Without this surface the decoder cannot be configured, so the build stops here and
            // leaves the graph partial.
            if (null == surface) {
                return 0;
            }

            if (null == videoDecoderNode) {
                // The decoder renders into the texture queue's surface, and MediaCodecContext
                // keeps the track format together with the codec.
                MediaCodec decoder = MediaCodec.createDecoderByType(videoFormat.getString(MediaFormat.KEY_MIME));
                decoder.configure(videoFormat, surface, null, 0);
                MediaCodecContext decoderContext = new MediaCodecContext(decoder, videoFormat);
                videoDecoderNode = graph.addNode(ID_VIDEO_DECODER, "VideoD", (host) ->
                    new MediaCodecDecoder(host, mainLooper, decoderContext, true, this.policyBitSet));
                if (0 != (this.policyBitSet & 0x2)) {
                    ((MediaCodecDecoder) videoDecoderNode.get()).setFrameIntervalMin(VIDEO_FRAME_INTERVAL_US_MIN);
                }
                // Chains the demuxer-fed input queue to the decoder, and the decoder to the
                // texture queue.
                graph.connect(videoDecoderInNode, 0, videoDecoderNode, 0);
                graph.connect(videoDecoderNode, 0, videoDecoderOutNode, 0);
            }

            if (null == videoEncoderNode) {
                videoEncoderNode = createVideoEncoder(graph, encoderLooper, videoFormat);
            }

            Surface encoderSurface;
            MediaFormat encoderInputFormat;
            Supplier<? extends MediaNode> videoEncoderInNode;

            // A MediaCodec encoder exposes its own input surface for the scaler. The FF encoder is
            // instead fed by a SurfaceToImage node, whose input surface the scaler draws into.
            if (videoEncoderNode.get() instanceof MediaCodecEncoder) {
                MediaCodecEncoder encoder = (MediaCodecEncoder) videoEncoderNode.get();
                encoderInputFormat = encoder.getInputFormat();
                muxVideoFormat = encoder.getOutputFormat();
                encoderSurface = encoder.getInputSurface();
                videoEncoderInNode = null;
            }
            else {
                FFVideoEncoder encoder = (FFVideoEncoder) videoEncoderNode.get();
                encoderInputFormat = encoder.getInputFormat();
                muxVideoFormat = encoder.getOutputFormat();

                videoEncoderInNode = graph.findNode(ID_VIDEO_ENCODER_IN);
                if (null == videoEncoderInNode) {
                    videoEncoderInNode = graph.addNode(ID_VIDEO_ENCODER_IN, "VideoE/In", (host) -> new SurfaceToImage(host));
                    graph.connect(videoEncoderInNode, 0, videoEncoderNode, 0);
                    SurfaceToImage surfaceToImage = (SurfaceToImage) videoEncoderInNode.get();
                    // Configured once, at creation, with the encoder's input format.
                    surfaceToImage.configure(encoderInputFormat, 2);
                }
                encoderSurface = ((SurfaceToImage) videoEncoderInNode.get()).getInputSurface();
            }

            // Added before the surface check below, so it already exists if a later call resumes.
            if (null == videoEncoderOutNode) {
                videoEncoderOutNode = graph.addNode(ID_VIDEO_ENCODER_OUT, "VideoE_Out", (host) -> new ByteBufferSampleLink(host));
                graph.connect(videoEncoderNode, 0, videoEncoderOutNode, 0);
            }

            // The scaler needs this surface when it is configured, so the build stops here without
            // it.
            if (null == encoderSurface) {
                return 0;
            }

            // The scaler draws the decoder's textures onto encoderSurface, cropping and resizing
            // from the track format to the encoder input format. Under the color fix policy its
            // input and output share the track's color description.
            if (null == videoScalerNode) {
                final DefaultCommandQueue commandQueue = this.device.getCommandQueue(0);

                videoScalerNode = graph.addNode(ID_VIDEO_SCALER, "VideoScaler", (host) -> new VideoScaler(host, commandQueue, this.mDraw2D, this.policyBitSet));
                ((VideoScaler) videoScalerNode.get()).configure(encoderSurface);
                if (MediaPolicySupport.shouldFixDecoderColorDescription(this.policyBitSet)) {
                    ColorDescription colorDescription = MediaFormatSupport.getColorDescription(videoFormat);
                    ((VideoScaler) videoScalerNode.get()).setInputColorDescription(colorDescription);
                    ((VideoScaler) videoScalerNode.get()).setOutputColorDescription(colorDescription);

                }
                configureVideoScaler((VideoScaler) videoScalerNode.get(), videoFormat, encoderInputFormat);
                graph.connect(videoDecoderOutNode, 0, videoScalerNode, 0);
                if (null != videoEncoderInNode) {
                    graph.connect(videoScalerNode, 0, videoEncoderInNode, 0);
                }
                else {
                    graph.connect(videoScalerNode, 0, videoEncoderNode, 0);
                }
            }
        }

        // With video present the muxer waits for the encoder's output format; returning here
        // leaves the muxer to a later call.
        if (null != videoFormat && null == muxVideoFormat) {
            return 0;
        }

        // The muxer takes its locator, tracker and policies at creation. Video is added first and
        // becomes the primary track; otherwise audio does, and with neither track the primary
        // stays -1.
        if (null == muxerNode) {
            muxerNode = graph.addNode(ID_MUXER, "Muxer", (host) -> {
                DefaultMediaMuxer defaultMuxer = new DefaultMediaMuxer(host, mainLooper, this.outputPath, this.tracker, this.policyBitSet);
                defaultMuxer.setMediaMuxerTracker(this.mediaMuxerTracker);
                return defaultMuxer;
            });
            int primaryPort = -1;
            if (null != muxVideoFormat) {
                primaryPort = ((DefaultMediaMuxer) muxerNode.get()).addInPort(muxVideoFormat);
                graph.connect(videoEncoderOutNode, 0, muxerNode, primaryPort);
            }
            if (null != audioFormat) {
                int port = ((DefaultMediaMuxer) muxerNode.get()).addInPort(audioFormat);
                if (primaryPort < 0) {
                    primaryPort = port;
                }
                // audioFormat and audioDemuxTrack are set together, so audioQueueNode exists here.
                graph.connect(audioQueueNode, 0, muxerNode, port);
            }

            ((DefaultMediaMuxer) muxerNode.get()).setPrimaryTrack(primaryPort);
        }

        return 0;
    }

    /**
     * Waits up to one second for the pipeline thread to end. The device is released only if the
     * thread has ended; after a timeout or an interruption it stays acquired. An interruption is
     * sent to the tracker and not rethrown.
     */
    private void onPipelineClosed() {
        try {
            this.thread.join(1000);
        }
        catch (InterruptedException e) {
            this.tracker.sendError(e);
        }

        /* release the device only once the pipeline thread has exited */
        if (!this.thread.isAlive()) {
            this.device.release();
        }

        Log.i(TAG, "pipeline closed");
    }

    /**
     * Runs on the pipeline thread; unknown codes are ignored, and returning false lets the
     * Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case WHAT_START:
                doStart();
                break;
            case WHAT_STOP:
                doStop();
                break;
            case WHAT_CANCEL:
                doCancel();
                break;
            case WHAT_CLOSE:
                doClose();
                break;
        }
        return false;
    }

    /**
     * Forwards the error to Callback on callbackHandler; the pipeline is not stopped here.
     */
    @Override
    public void onError(MediaPipeline pipeline, MediaPipelineException exception) {
        this.callbackHandler.post(() ->
        {
            Callback callback = this.callback;
            if (null != callback) {
                callback.onError(DefaultMediaTranscoder.this, exception);
            }
        });
    }

    /**
     * Completion of any node, whatever its id, stops the pipeline at once on the reporting thread
     * and then posts onComplete to callbackHandler.
     */
    @Override
    public void onNodeComplete(MediaPipeline pipeline, Supplier<?> node, int id) {
        pipeline.stop();

        this.callbackHandler.post(() ->
        {
            Callback callback = this.callback;
            if (null != callback) {
                callback.onComplete(DefaultMediaTranscoder.this);
            }
        });
    }

    /**
     * State transitions are not acted on.
     */
    @Override
    public void onStateTransition(MediaPipeline pipeline) {

    }

    /**
     * Only the muxer's progress is forwarded; progress from other nodes is dropped.
     */
    @Override
    public void onNodeProgress(MediaPipeline pipeline, Supplier<?> node, float progress) {
        if (ID_MUXER != pipeline.getNodeID(node)) {
            return;
        }

        this.callbackHandler.post(() -> {
            this.dispatchProgress(progress);
        });
    }

    /**
     * Read each time an event is delivered, so replacing it also affects events already posted.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Either input setter replaces the other; the locator is read only when the demuxers are
     * configured.
     */
    public void setInputPath(File file) {
        this.inputPath = new DefaultDataLocator(file);
    }

    public void setInputUri(Context context, Uri uri) {
        this.inputPath = new DefaultDataLocator(context, uri);
    }

    public void setMediaMuxerTracker(MediaMuxerTracker mediaMuxerTracker) {
        this.mediaMuxerTracker = mediaMuxerTracker;
    }

    /**
     * Either output setter replaces the other; the locator is read only when the muxer is created.
     */
    public void setOutputPath(File file) {
        this.outputPath = new DefaultDataLocator(file);
    }

    public void setOutputUri(Context context, Uri uri) {
        this.outputPath = new DefaultDataLocator(context, uri);
    }

    public void setProgressCallback(OnProgressCallback<? super DefaultMediaTranscoder> callback) {
        this.onProgressCallback = callback;
    }

    /**
     * Values are in microseconds, and an in point of Long.MIN_VALUE turns trimming off. The values
     * must be set before the demuxers and texture queue are built to affect trimming.
     */
    public void setTimeRange(long inPointUs, long outPointUs) {
        this.inPointUs = inPointUs;
        this.outPointUs = outPointUs;
    }

    /**
     * Edges in input display pixels; zeros keep the full frame, see configureVideoScaler.
     */
    public void setVideoRect(int left, int top, int right, int bottom) {
        this.videoRect.set(left, top, right, bottom);
    }

    /**
     * Zero in a dimension derives it from the crop or the input size.
     */
    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    /**
     * Asynchronous; doStart calls pipeline.start on the pipeline thread.
     */
    public void start() {
        handler.sendEmptyMessage(WHAT_START);
    }

    /**
     * Trimming turns on as soon as an in point other than Long.MIN_VALUE is set, even if the out
     * point is still Long.MAX_VALUE.
     */
    private boolean useTrimmer() {
        return Long.MIN_VALUE != this.inPointUs;
    }
}
