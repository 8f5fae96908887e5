/*
 * Records a composition to a file through a media pipeline that runs on a dedicated "MediaIO"
 * handler thread. start() and stop() run on the caller's side and update the state field there;
 * they post WHAT_START and WHAT_STOP to the MediaIO handler. doStart builds a pipeline whose graph
 * client, doMutate, adds the missing nodes on each call. It wires audio input to an encoder and a
 * link, video input to an encoder and a link, and adds the muxer once both encoder output formats
 * are known. On stop, end-of-stream is sent and the pipeline is retired; muxer completion stops
 * the pipeline, and the stopped state closes it. State changes, progress and errors are posted
 * back to callbackHandler.
 */
package com.taobao.taopai.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.taobao.taopai.mediafw.MediaGraph;
import com.taobao.taopai.mediafw.MediaPipeline;
import com.taobao.taopai.mediafw.MediaPipelineClient;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.impl.AudioBufferToSample;
import com.taobao.taopai.mediafw.impl.ByteBufferSampleLink;
import com.taobao.taopai.mediafw.impl.DefaultAudioEncoder;
import com.taobao.taopai.mediafw.impl.DefaultMediaMuxer;
import com.taobao.taopai.mediafw.impl.DefaultMediaPipeline;
import com.taobao.taopai.mediafw.impl.DefaultVideoEncoder;
import com.taobao.taopai.mediafw.impl.TextureVideoSource;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.orange.TpSdkOrangeHelper;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.taopai.tracking.MediaRecorderTracker;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.RecorderCreateInfo;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;
import com.taobao.tixel.logging.Log;

import java.util.ArrayList;

public class MediaCodecRecorderAdapter extends CompositionRecorder implements MediaPipelineClient, Handler.Callback {
    private static final String TAG = "MediaCodecRecorder";

    private static final int WHAT_START = 1;
    private static final int WHAT_STOP = 2;

    /**
     * Graph node ids; onNodeProgress relies on the muxer being id 0.
     */
    private static final int ID_MUXER = 0;
    private static final int ID_AUDIO_ENC = 1;
    private static final int ID_VIDEO_ENC = 2;
    private static final int ID_AUDIO_LINK = 3;
    private static final int ID_VIDEO_LINK = 4;
    private static final int ID_AUDIO_IN = 5;
    private static final int ID_VIDEO_IN = 6;

    /**
     * Started in the constructor and ended by close(); its looper runs the message handler, the
     * pipeline and the encoders.
     */
    private final HandlerThread thread;
    private final Handler handler;

    private final EncoderFactory encoderFactory;

    /**
     * Recorder callbacks and the state updates they make are posted here, on the looper chosen at
     * construction.
     */
    private final Handler callbackHandler;

    private final Context context;

    protected final DefaultCommandQueue renderQueue;

    private VideoOutputExtension videoSource;

    private IAudioCapture audioSource;

    private DefaultMediaPipeline pipeline;

    // 0: idle, 1: ready, 2: stopping, 3: starting
    private int state = 0;

    /**
     * Holds pipelines that doStop has detached until onStateTransition sees them stopped, closes
     * them and removes them.
     */
    private final ArrayList<DefaultMediaPipeline> retireQueue = new ArrayList<>();

    public MediaCodecRecorderAdapter(DefaultCommandQueue queue, Context context, EncoderFactory encoderFactory) {
        // Uses the constructing thread's looper for callbacks, so that thread must have a Looper.
        this(queue, context, encoderFactory, Looper.myLooper());
    }

    public MediaCodecRecorderAdapter(DefaultCommandQueue queue, Context context, EncoderFactory encoderFactory, Looper callbackLooper) {
        this.callbackHandler = new Handler(callbackLooper);

        this.thread = new HandlerThread("MediaIO");
        this.thread.start();

        this.handler = new Handler(this.thread.getLooper(), this);
        this.renderQueue = queue;
        this.context = context;
        this.encoderFactory = encoderFactory;
    }

    /**
     * Builds a surface-input raw video format at the output size and creates the encoder right
     * away; the graph node only wraps that existing encoder.
     */
    private Supplier<DefaultVideoEncoder> createVideoEncoder(MediaGraph graph, Looper looper, RecorderCreateInfo recorderParams) throws Throwable {
        MediaFormat videoOuputFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_RAW, recorderParams.videoWidth, recorderParams.videoHeight);
        videoOuputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

        MediaCodecContext videoContext = (MediaCodecContext) this.encoderFactory.createEncoder(videoOuputFormat);

        return graph.addNode(ID_VIDEO_ENC, "VideoE", (host) -> {
            return new DefaultVideoEncoder(host, looper, videoContext);
        });
    }

    /**
     * Only a recorder still starting (3) becomes ready (1); if stop was already requested (2), the
     * stopping state is kept.
     */
    private void dispatchStartComplete() {
        switch (this.state) {
            case 2:
                Log.w(TAG, "start complete ignored in stopping state");
                break;
            case 3:
                this.setState(1);
                break;
            default:
                Log.fe(TAG, "start complete in unexpected state: %d", this.state);
                break;
        }
    }

    /**
     * Called by the pipeline each time its graph may change; it looks up existing nodes first, so
     * each call adds only what is missing. A pipeline that is no longer current, because doStop
     * detached it, is left untouched.
     */
    private int doMutate(MediaPipeline pipeline, MediaGraph graph, RecorderCreateInfo recorderParams) throws Throwable {
        if (this.pipeline != pipeline) {
            return 0;
        }

        Supplier<DefaultMediaMuxer> muxer = graph.findNode(ID_MUXER);
        Supplier<DefaultAudioEncoder> audioEncoder = graph.findNode(ID_AUDIO_ENC);
        Supplier<DefaultVideoEncoder> videoEncoder = graph.findNode(ID_VIDEO_ENC);
        Supplier<ByteBufferSampleLink> audioLink = graph.findNode(ID_AUDIO_LINK);
        Supplier<ByteBufferSampleLink> videoLink = graph.findNode(ID_VIDEO_LINK);
        Supplier<AudioBufferToSample> audioSource = graph.findNode(ID_AUDIO_IN);
        Supplier<TextureVideoSource> videoSource = graph.findNode(ID_VIDEO_IN);

        Looper looper = this.getLooper();

        // Audio nodes are created once, and only when audio input counts as enabled; otherwise the
        // recording has video only.
        if (audioEncoder == null && isAudioEnableInput()) {
            MediaFormat audioOuputFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, recorderParams.audioSampleRate, recorderParams.audioChannels);

            MediaCodecContext audioContext = (MediaCodecContext) this.encoderFactory.createEncoder(
                    audioOuputFormat
            );

            audioEncoder = graph.addNode(ID_AUDIO_ENC, "AudioE", (host) -> {
                return new DefaultAudioEncoder(host, looper, audioContext);
            });

            audioLink = graph.addNode(ID_AUDIO_LINK, "AudioLink", (host) -> {
                return new ByteBufferSampleLink(host);
            });

            graph.connect(audioEncoder, 0, audioLink, 0);

            // A null capture is logged but still handed to the audio input node.
            ExternalByteBufferSource pcm = this.getAudioCapture();
            if (pcm == null) {
                Log.w(TAG, "no audio source");
            }
            audioSource = graph.addNode(ID_AUDIO_IN, "AudioIn", (host) -> {
                return new AudioBufferToSample(host, pcm);
            });

            // The last argument scales the sample rate by speed, e.g. 44100 at speed 2 gives
            // 88200.
            audioSource.get().configure(recorderParams.audioSampleRate, AudioFormat.ENCODING_PCM_16BIT, recorderParams.audioChannels, (int) (recorderParams.audioSampleRate * recorderParams.speed));

            graph.connect(audioSource, 0, audioEncoder, 0);
        }

        if (videoEncoder == null) {
            videoEncoder = createVideoEncoder(graph, looper, recorderParams);
            videoLink = graph.addNode(ID_VIDEO_LINK, "VideoLink", (host) -> {
                return new ByteBufferSampleLink(host);
            });

            // Video timestamps are scaled by the inverse of speed, e.g. speed 2 gives 0.5.
            float timeScale = 1f / recorderParams.speed;

            videoLink.get().setTimeScale(timeScale);

            graph.connect(videoEncoder, 0, videoLink, 0);
        }

        // The video input needs the encoder's input surface. Until it exists this returns 1,
        // unlike every other exit, and the video input is added on a later call.
        if (videoSource == null) {
            Surface encoderSurface = videoEncoder.get().getInputSurface();
            if (encoderSurface == null) {
                Log.w(TAG, "video surface not ready");
                return 1;
            }

            videoSource = graph.addNode(ID_VIDEO_IN, "VideoIn", (host) -> {
                return new TextureVideoSource(host, this.renderQueue, this.context);
            });

            int videoWidth = recorderParams.videoWidth;
            int videoHeight = recorderParams.videoHeight;
            int videoInputWidth = recorderParams.videoInputWidth;
            int videoInputHeight = recorderParams.videoInputHeight;

            videoSource.get().setSize(videoWidth, videoHeight);
            videoSource.get().setInput(videoInputWidth, videoInputHeight, recorderParams.videoTransform);
            videoSource.get().setSurface(encoderSurface);
            videoSource.get().setVideoSource(this.videoSource);

            graph.connect(videoSource, 0, videoEncoder, 0);

            // Start-complete is posted exactly when the video input is added, which happens once
            // per pipeline.
            this.callbackHandler.post(()->this.dispatchStartComplete());
        }

        // Output formats stay null until each encoder reports one, so the muxer check below can
        // fail on early calls.
        MediaFormat audioFormat = null;
        if (null != audioEncoder) {
            audioFormat = audioEncoder.get().getOutputFormat();
        }
        MediaFormat videoFormat = videoEncoder.get().getOutputFormat();

        // the muxer can only be created once the encoder output formats are known
        if (TpSdkOrangeHelper.isOpenAudioPermission()) {
            if (null == videoFormat) {
                return 0;
            }
            if (null == audioFormat && isAudioEnableInput()) {
                return 0;
            }
        } else {
            if (null == audioFormat || null == videoFormat) {
                return 0;
            }
        }

        // The muxer is added once, with video as the primary track; the audio link is connected
        // only when an audio format exists.
        if (muxer == null) {
            muxer = graph.addNode(ID_MUXER, "Muxer", (host) -> {
                return new DefaultMediaMuxer(host, looper, recorderParams.path);
            });
            muxer.get().setRealTime(true);

            int videoIndex = muxer.get().addInPort(videoFormat);

            muxer.get().setPrimaryTrack(videoIndex);

            if (audioFormat != null) {
                int audioIndex = muxer.get().addInPort(audioFormat);
                graph.connect(audioLink, 0, muxer, audioIndex);
            }

            graph.connect(videoLink, 0, muxer, videoIndex);
        }

        return 0;
    }

    /**
     * Synchronized with setAudioSource; an IAudioCapture must have been set, since a null field
     * throws NullPointerException here.
     */
    private synchronized ExternalByteBufferSource getAudioCapture() {
        return this.audioSource.getAudioSource();
    }

    /**
     * With the permission switch off, audio is always treated as enabled without asking the
     * capture.
     */
    private boolean isAudioEnableInput(){
        if (!TpSdkOrangeHelper.isOpenAudioPermission()) {
            return true;
        }
        ExternalByteBufferSource externalByteBufferSource = getAudioCapture();
        if(externalByteBufferSource == null){
            return false;
        } else{
            return externalByteBufferSource.isEnableInput();
        }
    }

    /**
     * Listeners are notified only when the value actually changes.
     */
    private void setState(int newState) {
        if (this.state != newState) {
            this.state = newState;
            this.dispatchStateChanged();
        }
    }

    @Override
    public void close() {
        // Ends the MediaIO looper after messages already due are handled; the pipeline is not
        // touched here.
        this.thread.quitSafely();
    }

    /**
     * The state is written directly rather than through setState, so listeners learn of the stop
     * from dispatchComplete.
     */
    protected void dispatchStopComplete() {
        this.state = 0;
        this.dispatchComplete();

        if (null != this.mMediaRecorderTracker) {
            this.mMediaRecorderTracker.stopRecord();
        }
    }

    /**
     * Runs on the MediaIO thread; the pipeline uses the same looper, so doMutate and the pipeline
     * callbacks share that thread.
     */
    protected void doStart(RecorderCreateInfo recorderParams) throws Throwable {
        this.pipeline = new DefaultMediaPipeline(this.getLooper());
        this.pipeline.setClient(this);
        this.pipeline.setGraphClient(
                (pipeline, graph) -> {
                    return MediaCodecRecorderAdapter.this.doMutate(
                            pipeline,
                            graph,
                            recorderParams
                    );
                }
        );
        this.pipeline.start();
    }

    /**
     * Without a muxer, no muxer completion will arrive to stop the pipeline, so it is stopped
     * here. Otherwise onNodeComplete stops it after the muxer finishes. Nulling the field makes
     * later doMutate calls for this pipeline return early.
     */
    protected void doStop() throws Exception {
        this.pipeline.sendEndOfStream();

        Supplier<DefaultMediaMuxer> muxer = this.pipeline.findNode(ID_MUXER);
        if (null == muxer) {
            this.pipeline.stop();
        }
        this.retireQueue.add(this.pipeline);
        this.pipeline = null;
    }

    protected Looper getLooper() {
        return this.thread.getLooper();
    }

    public final int getState() {
        return this.state;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Errors from start or stop are logged here. A start error also returns the state to idle
        // and reaches the recorder's error callback.
        try {
            this.onMessage(msg);
        } catch (Throwable ex) {
            Log.e(TAG, "onMessage", ex);
            if (msg.what == WHAT_START) {
                this.callbackHandler.post(() -> {
                    this.state = 0;
                    this.onError(ex);
                });
            }
        }
        // Messages are always reported handled; stop errors are only logged.
        return true;
    }

    /**
     * Reports to the recorder's error listener and, when set, the tracker.
     */
    protected void onError(Throwable ex) {
        this.dispatchError(0, ex);

        if (null != this.mMediaRecorderTracker) {
            this.mMediaRecorderTracker.onError(ex);
        }
    }

    protected void onMessage(Message msg) throws Throwable {
        switch (msg.what) {
            case WHAT_START: {
                RecorderCreateInfo recorderParams = (RecorderCreateInfo) msg.obj;
                this.doStart(recorderParams);
            }
            break;

            case WHAT_STOP: {
                this.doStop();
            }
            break;
        }
    }

    @Override
    public void onNodeComplete(MediaPipeline pipeline, Supplier<?> node, int eventCode) {
        if (node.get() instanceof DefaultMediaMuxer) {
            pipeline.stop();
        }
    }

    @Override
    public void onNodeProgress(MediaPipeline pipeline, Supplier<?> node, float value) {
        this.callbackHandler.post(() -> {
            if (pipeline.getNodeID(node) == 0) {
                this.dispatchProgress((int) (value * 1000));
            }
        });
    }

    @Override
    public void onStateTransition(MediaPipeline pipeline) {
        if (pipeline.isStopped()) {
            pipeline.close();
            this.retireQueue.remove(pipeline);
            this.callbackHandler.post(this::dispatchStopComplete);
        }
    }

    @Override
    public void onError(MediaPipeline pipeline, MediaPipelineException ex) {
        this.callbackHandler.post(() -> this.onError(ex));
    }

    @Override
    public synchronized void setAudioSource(IAudioCapture source) {
        this.audioSource = source;
    }

    /**
     * Optional; when set, it is told about start, stop and errors.
     */
    protected MediaRecorderTracker mMediaRecorderTracker;

    public void setMediaRecorderTracker(MediaRecorderTracker mediaRecorderTracker) {
        this.mMediaRecorderTracker = mediaRecorderTracker;
    }

    @Override
    public void setVideoSource(VideoOutputExtension source) {
        this.videoSource = source;
    }

    @Override
    public void start(RecorderCreateInfo recorderParams) throws Exception {
        if (this.state != 0) {
            throw new IllegalStateException("start called in state " + this.state);
        }

        if (null != this.mMediaRecorderTracker) {
            this.mMediaRecorderTracker.startRecord();
        }

        this.handler.obtainMessage(WHAT_START, recorderParams).sendToTarget();
        // The state is set after posting the message. It is reset to idle by dispatchStopComplete,
        // or by handleMessage when the start fails.
        this.state = 3;
    }

    @Override
    public void stop() {
        switch (this.state) {
            case 3:
            case 1:
                break;
            default:
                Log.fw(TAG, "stop ignored in state %d", this.state);
                return;
        }

        this.videoSource.setImageConsumer(null);

        this.state = 2;
        this.handler.sendEmptyMessage(WHAT_STOP);
    }
}
