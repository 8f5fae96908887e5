/*
 * Exports an edited project to one media file by building and running a media graph. start()
 * snapshots the project's tracks, then asks the pipeline thread to start the pipeline. The
 * pipeline then calls mutateGraph to build the graph. The video branch runs demux, decode to
 * texture, composite and encode. The audio branch takes the source video's own audio and/or a
 * separate audio track, passes one through or mixes two, and encodes the result. Both branches
 * feed one muxer. Graph building may be re-run: each step looks up its node by a fixed ID before
 * adding it, and returns null while a surface or format is not yet available. Pipeline events are
 * posted to callbackHandler, where the progress, error and completion callbacks fire. A finished
 * stop then posts a close that quits both threads.
 */
package com.taobao.taopai.business.media;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.taobao.taopai.media.EncoderFactory;
import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.media.ff.AVSupport;
import com.taobao.taopai.media.ff.VideoEncoderContext;
import com.taobao.taopai.media.ff.lavfi.AVFilterGraphBuilder;
import com.taobao.taopai.media.ff.lavfi.AudioBufferSink;
import com.taobao.taopai.media.ff.lavfi.AudioBufferSource;
import com.taobao.taopai.media.ff.lavfi.AudioMix;
import com.taobao.taopai.media.ff.lavfi.AudioOutputFormat;
import com.taobao.taopai.media.ff.lavfi.AudioVolume;
import com.taobao.taopai.mediafw.MediaGraph;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaPipeline;
import com.taobao.taopai.mediafw.MediaPipelineClient;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.impl.AudioRangeRepeater;
import com.taobao.taopai.mediafw.impl.AudioRepeater;
import com.taobao.taopai.mediafw.impl.AudioSampleExchange;
import com.taobao.taopai.mediafw.impl.ByteBufferSampleLink;
import com.taobao.taopai.mediafw.impl.DecoderTextureQueue;
import com.taobao.taopai.mediafw.impl.DefaultAudioEncoder;
import com.taobao.taopai.mediafw.impl.DefaultMediaExtractor;
import com.taobao.taopai.mediafw.impl.DefaultMediaMuxer;
import com.taobao.taopai.mediafw.impl.DefaultMediaPipeline;
import com.taobao.taopai.mediafw.impl.DefaultVideoEncoder;
import com.taobao.taopai.mediafw.impl.FFVideoEncoder;
import com.taobao.taopai.mediafw.impl.FilterGraphRunner;
import com.taobao.taopai.mediafw.impl.MediaCodecDecoder;
import com.taobao.taopai.mediafw.impl.SurfaceToImage;
import com.taobao.taopai.mediafw.impl.UseBufferSampleQueue;
import com.taobao.taopai.mediafw.plugin.VideoCompositor;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.stage.AbstractCompositor;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.api.media.CompositionExporter;
import com.taobao.tixel.api.media.OnEventCallback;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TimeEdit;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.nle.ProjectCompat;
import com.taobao.tixel.reactivex.AsyncTaskSchedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * a media file/composition processing pipeline
 *
 * Functionalities
 * - transcode video with effects
 * - transcode audio
 * - combine audio/video
 *
 *  graph:
 *  [Demuxer]--DemuxedVideoSample-->[Decoder]--TextureSample-->[Composition]--Surface-->[Encoder]--BufferSample-->[Muxer]
 *                                                                                                                  ^
 *                                                                                                                  |
 *  [AudioDemuxer]-->[AudioDecoder]--BufferSample-->[AudioExchange/AudioMixer]--BufferSample-->[AudioEncoder]--------+
 *
 */
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
public class DefaultCompositionExporter extends CompositionExporter implements MediaPipelineClient, Handler.Callback {

	private static final String TAG = "CompositionExporter";

	/**
	 * Minimum frame interval in microseconds, given to the video decoder only when
	 * FLAG_FIX_VIDEO_TIMESTAMP is set.
	 */
	private static final long VIDEO_FRAME_INTERVAL_US_MIN = 10L;

	/**
	 * Queue depth handed to FFVideoEncoder, used only when the encoder factory returns a
	 * VideoEncoderContext instead of a MediaCodecContext.
	 */
	private static final int FF_VIDEO_QUEUE_DEPTH = 16;

	/**
	 * When set, the video encoder node runs on encoderThread's looper; otherwise it shares the
	 * pipeline thread's looper.
	 */
	public static final int FLAG_VIDEO_ENCODER_THREAD = 0x0001;

	/**
	 * When set, the video decoder gets setFrameIntervalMin(VIDEO_FRAME_INTERVAL_US_MIN).
	 */
	public static final int FLAG_FIX_VIDEO_TIMESTAMP = 0x0002;

	/**
	 * Source-only int-def with flag=true, so lint accepts bitwise OR combinations of the two flags
	 * in the constructor.
	 */
	@Documented
	@Retention(RetentionPolicy.SOURCE)
	@IntDef(flag=true, value={
		FLAG_VIDEO_ENCODER_THREAD,
		FLAG_FIX_VIDEO_TIMESTAMP,
	})
	public @interface Flags {}

	/** messages handled on the pipeline thread */
	private static final int WHAT_START_PIPELINE = 1;
    private static final int WHAT_CANCEL_PIPELINE = 2;
    private static final int WHAT_CLOSE_PIPELINE = 3;

	/**
	 * Posted to callbackHandler by pipeline callbacks. Both handlers share handleMessage, so which
	 * thread runs a WHAT code depends only on which handler the sender used.
	 */
	private static final int WHAT_STOP_COMPLETE = 16;
	private static final int WHAT_PROGRESS = 17;
	private static final int WHAT_PIPELINE_CREATE = 18;
	private static final int WHAT_ERROR = 19;
	private static final int WHAT_VIDEO_PROGRESS = 20;

	/**
	 * Fixed node keys for graph.findNode/addNode, so a repeated mutateGraph reuses nodes instead
	 * of adding duplicates. Only ID_VIDEO_COMPOSITOR is also matched by ID in onNodeProgress; the
	 * muxer is matched by reference.
	 */
	private static final int ID_MUXER = 0;
	private static final int ID_VIDEO_COMPOSITOR = 1;
	private static final int ID_VIDEO_DECODER_OUT = 3;

	private static final int ID_VIDEO_ENCODER = 5;
	private static final int ID_VIDEO_ENCODER_OUT = 6;
	private static final int ID_VIDEO_ENCODER_IN = 7;

	/**
	 * Suffix 0 marks the audio branch read from the source video file; suffix 1 marks the branch
	 * for the separate audioTrack.
	 */
	private static final int ID_AUDIO_DEMUXER_0 = 10;
	private static final int ID_AUDIO_DECODER_IN_0 = 11;
	private static final int ID_AUDIO_DECODER_0 = 12;
	private static final int ID_AUDIO_DEMUXER_1 = 20;
	private static final int ID_AUDIO_DECODER_IN_1 = 21;
	private static final int ID_AUDIO_DECODER_1 = 22;
	private static final int ID_AUDIO_XCHG = 30;
	private static final int ID_AUDIO_DECODER_OUT_0 = 31;
	private static final int ID_AUDIO_DECODER_OUT_1 = 32;
	private static final int ID_AUDIO_MIXER = 33;
	private static final int ID_AUDIO_ENCODER_IN = 34;
	private static final int ID_AUDIO_ENCODER = 35;
	private static final int ID_AUDIO_ENCODER_OUT = 36;

	private static final int ID_VIDEO_DEMUXER = 40;
	private static final int ID_VIDEO_DECODER_IN = 41;
	private static final int ID_VIDEO_DECODER = 42;

	/**
	 * Bound to pipelineThread's looper; receives start, cancel and close so every pipeline call
	 * happens on that thread.
	 */
	private final Handler pipelineHandler;
	private final HandlerThread pipelineThread;
	/**
	 * Started in the constructor even when FLAG_VIDEO_ENCODER_THREAD is clear; quit together with
	 * pipelineThread in doClose.
	 */
	private final HandlerThread encoderThread;

	/**
	 * Created with the pipeline looper, so its client callbacks below run on pipelineThread.
	 */
	private final DefaultMediaPipeline pipeline;

	private final GraphicsDevice device;

	/**
	 * The project's document; its width and height fix the output video size.
	 */
	private final TixelDocument effectSetting;

	private final DefaultProject project;

	private final int videoQuality;
	private final EncoderFactory encoderFactory;
	private final int flags;

	/**
	 * Passed unchanged into each VideoCompositor node so it can build its compositor on the given
	 * command queue.
	 */
	private final Function<DefaultCommandQueue, AbstractCompositor> compositorCreator;

	/**
	 * Output size taken from the document; used for the encoder input format and the compositor's
	 * video size.
	 */
	private int mVideoWidth;
	private int mVideoHeight;
	private DefaultDataLocator outputPath;
	/**
	 * Export length in seconds for progress reporting. It stays 1 until onPipelineCreate replaces
	 * it, and never drops below 1.
	 */
	private float duration = 1.0f;
    private VideoTrack videoTrack; // source video track
    private AudioTrack audioTrack; // source audio track
    private boolean cancelled; // work cancelled
	private Throwable error; // work aborted because exception thrown

    /**
     * Non-null from start() onward, which makes a second start() a no-op. cancel() disposes and
     * clears it. A successful snapshot does not clear it.
     */
    private Disposable videoTrackJob;

    /**
     * Kept so onNodeProgress can recognise progress from the muxer by reference comparison.
     */
    private Supplier<DefaultMediaMuxer> muxer;

    /**
     * -1 unless setShardMask runs first. Read by start() for the audio snapshot and by the
     * compositor node.
     */
    private int shardMask = -1;

	/**
	 * Handler(Callback) binds to the looper of the constructing thread. All client callbacks
	 * therefore run there, and constructing on a thread without a Looper throws.
	 */
	private final Handler callbackHandler = new Handler(this);
	private OnEventCallback<CompositionExporter, Throwable> onErrorCallback;
	private OnProgressCallback<CompositionExporter> onProgressCallback;
	private OnEventCallback<CompositionExporter, String> onCompletionCallback;

	/**
	 * Receives export begin/end and supplies the muxer's tracker.
	 */
	private final VideoExportStatisticsCollector stats;

	public DefaultCompositionExporter(
			GraphicsDevice device,
            DefaultProject project,
			Function<DefaultCommandQueue, AbstractCompositor> compositorCreator,
			VideoExportStatisticsCollector stats,
			EncoderFactory encoderFactory,
			@Flags int flags
	) {
		// Reads size and quality from the project up front. It then starts both threads before
		// creating the pipeline on the pipeline looper, because the handler and pipeline need a
		// live looper.
		this.stats = stats;
	    this.device = device;

		effectSetting = project.getDocument();
		this.project = project;

	    this.compositorCreator = compositorCreator;

		mVideoWidth = effectSetting.getWidth();
		mVideoHeight = effectSetting.getHeight();
		videoQuality = project.getVideoEncodeQuality();
		this.encoderFactory = encoderFactory;
		this.flags = flags;

		// These threads stop only in doClose, which is reached through WHAT_CLOSE_PIPELINE after a
		// stop completes.
		pipelineThread = new HandlerThread("Compz");
		pipelineThread.start();
		Looper looper = pipelineThread.getLooper();
		pipelineHandler = new Handler(looper, this);
		encoderThread = new HandlerThread("Compz/Encoder");
		encoderThread.start();

		pipeline = new DefaultMediaPipeline(looper);

		pipeline.setClient(this);
		// The pipeline calls mutateGraph to build or extend the node graph.
		pipeline.setGraphClient((x, g) -> mutateGraph(x, g));
	}

	@Override
	public void cancel() {
		// Set before the stop is posted, so onStopComplete reports status -4 and skips the
		// completion callback.
		cancelled = true;
		// abort the pending snapshot job
		if (null != videoTrackJob) {
			// If the snapshot has not been delivered yet, disposing keeps
			// onSnapshotVideoTrackReady from ever posting the start message.
			videoTrackJob.dispose();
			videoTrackJob = null;
		}
		// Stopping is asynchronous. The pipeline thread stops the pipeline, and the finished stop
		// arrives later via onStateTransition as WHAT_STOP_COMPLETE.
		pipelineHandler.sendEmptyMessage(WHAT_CANCEL_PIPELINE);
	}

	private void doStart() {
		pipeline.start();
	}

	private void doStop() {
		pipeline.stop();
	}

	private void doClose() {
		// Runs on pipelineThread itself. The pipeline is closed before the loopers are asked to
		// quit.
		pipeline.close();
		ThreadCompat.quitSafely(pipelineThread);
		ThreadCompat.quitSafely(encoderThread);
	}

	@Override
	public float getDuration() {
		// In seconds. Returns 1 until the pipeline has been created and reported a duration.
		return duration;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Shared by pipelineHandler and callbackHandler. Codes 1 to 3 are expected on the pipeline
		// thread and 16 and up on the callback thread.
		switch (msg.what) {
			case WHAT_START_PIPELINE: {
				doStart();
				break;
			}
			case WHAT_CANCEL_PIPELINE: {
				doStop();
				break;
			}
			case WHAT_CLOSE_PIPELINE: {
				doClose();
				break;
			}

			case WHAT_STOP_COMPLETE: {
				onStopComplete();
				break;
			}

			case WHAT_PROGRESS: {
				// arg1 holds the float position packed with floatToIntBits and arg2 the stream ID:
				// 0 for the muxer, 1 for the compositor.
				onProgress(msg.arg2, Float.intBitsToFloat(msg.arg1));
				break;
			}

			case WHAT_PIPELINE_CREATE: {
				// arg1 carries the duration in seconds as float bits.
				onPipelineCreate(Float.intBitsToFloat(msg.arg1));
				break;
			}
			case WHAT_ERROR: {
				// Posted only by onError, so obj is always a MediaPipelineException here.
				dispatchError((MediaPipelineException) msg.obj);
				break;
			}
		}

		// do not kill this message
		return false;
	}

	private void onProgress(int streamId, float progress) {
		// Runs on the callback thread. Logs the reported position against the clamped duration
		// before forwarding it with its stream ID.
		Log.fd(TAG, "exporter progress: %.2f/%.2f", progress, this.duration);
		if (null != onProgressCallback) {
			onProgressCallback.onProgress(this, streamId, progress);
		}
	}

	@Override
	public void setOnCompletionCallback(OnEventCallback<CompositionExporter, String> callback) {
		this.onCompletionCallback = callback;
	}

	@Override
	public void setOnErrorCallback(OnEventCallback<CompositionExporter, Throwable> callback) {
		this.onErrorCallback = callback;
	}

	@Override
	public void setOnProgressCallback(OnProgressCallback<CompositionExporter> callback) {
		this.onProgressCallback = callback;
	}

	public void setOutputPath(@NonNull Context context, @NonNull Uri file) {
		// The output location must be set before start(). The muxer writes to it, and
		// onStopComplete calls toString() on it.
		this.outputPath = new DefaultDataLocator(context, file);
	}

    /**
	 * 设置输出文件路径
     * @param file media file
     */
    @Override
    public void setOutputPath(@NonNull File file) {
        this.outputPath = new DefaultDataLocator(file);
    }

	/**
	 * 设计抽取的渲染轨和音频轨
	 * @param shardMask 抽取位标识
	 */
    @Override
	public void setShardMask(int shardMask) {
		// Takes effect only if called before start(). start() and the compositor node read the
		// field when they run.
		this.shardMask = shardMask;
	}

    /**
	 * 保证在UI线程中调用
     * @throws IllegalStateException required information not provided
     */
    @Override
	public void start() throws IllegalStateException {
	    // Ignores repeat calls while a snapshot job exists, including after a successful snapshot.
	    if (null != videoTrackJob) {
	        return;
        }
		stats.onExportBegin(mVideoWidth, mVideoHeight);
		// The audio snapshot is taken synchronously on the calling thread. The video snapshot is
		// built on the thread pool and delivered on the main thread.
		audioTrack = ProjectCompat.getSnapshotAudioTrack(project, shardMask);
        videoTrackJob = project.getSnapshotVideoTrack()
            .subscribeOn(AsyncTaskSchedulers.THREAD_POOL)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                track -> {
                    onSnapshotVideoTrackReady(track);
                },
                e -> {
                    Log.e(TAG, "failed to create snapshot video track", e);
                    // Failure is re-posted to callbackHandler so error and stop handling run on
                    // the same thread as the other client callbacks.
                    callbackHandler.post(
                        () -> {
                            onStartFailed(e);
                        }
                    );
                }
            );
    }

    private void onSnapshotVideoTrackReady(VideoTrack videoTrack) {
        // Must be stored before the message is posted, because mutateGraph reads videoTrack on the
        // pipeline thread.
        this.videoTrack = videoTrack;
        pipelineHandler.sendEmptyMessage(WHAT_START_PIPELINE);
    }

	private void onStartFailed(Throwable e) {
		// Records the error so the following onStopComplete reports status -5. It then posts a
		// close even though the pipeline never started.
		dispatchError(e);
		onStopComplete();
	}

	/**
	 * streams are paused
	 *
	 * a) when error occurred in either stream
	 * b) when user stops the work
	 * c) when all streams are done
	 */
	private void onStopComplete() {
		// Error outranks cancel. Status is -5 if an error was recorded, -4 if cancelled, and 0
		// otherwise.
		final int status;
		if (null != error) {

			status = -5;
		} else if (cancelled) {

			status = -4;
		} else {
			status = 0;
		}
		stats.onExportEnd(outputPath.toString(), status, error);

		// Completion fires only on an export that was neither cancelled nor failed, and it carries
		// the output location as a string.
		if (!cancelled && null == error && null != onCompletionCallback) {
			onCompletionCallback.onEvent(this, outputPath.toString());
		}
		// Posted after the callbacks, so listeners hear the result before teardown. Close also
		// quits both threads, so the exporter cannot be restarted.
		pipelineHandler.sendEmptyMessage(WHAT_CLOSE_PIPELINE);
	}

	private int mutateGraph(MediaPipeline ref, MediaGraph graph) throws Throwable {
		// Finds or adds the video-file demuxer and picks the first video and first audio stream in
		// it. It builds both branches, and attaches the muxer only when neither branch reports
		// "not ready" (null). Always returns 0.
		Supplier<DefaultMediaExtractor> demuxer1 = graph.findNode(ID_VIDEO_DEMUXER);

		Looper looper = pipelineThread.getLooper();
		// FLAG_VIDEO_ENCODER_THREAD is bit 1, so the masked value is 0 or 1 and the comparison
		// tests that bit.
		Looper encoderLooper = 0 < (flags & FLAG_VIDEO_ENCODER_THREAD) ? encoderThread.getLooper() : looper;

		if (null == demuxer1) {
			demuxer1 = graph.addNode(ID_VIDEO_DEMUXER, "VideoDemuxer", (x) -> new DefaultMediaExtractor(x, looper));
			// Configured with the snapshot track's path only when first created.
			demuxer1.get().configure(videoTrack.getPath());
		}

		final DefaultMediaExtractor videoExtractor = demuxer1.get();

		int vaTrackId = -1;
		int vaTrackId2 = -1;
		MediaFormat vaTrackFormat = null;
		MediaFormat vaTrackFormat2 = null;
		// Walks port indices until getSourcePort returns null. For a file with video at 0 and
		// audio at 1, vaTrackId is 0 and vaTrackId2 is 1; extra streams of the same kind are
		// logged and skipped.
		for (int stream = 0; null != videoExtractor.getSourcePort(stream); ++stream) {
			MediaFormat format = videoExtractor.getOutputFormat(stream);
			String mime = format.getString(MediaFormat.KEY_MIME);

			if (MediaFormatSupport.isVideo(mime)) {
				if (null == vaTrackFormat) {
					vaTrackId = stream;
					vaTrackFormat = format;
				}
				else {
					Log.fw(TAG, "video stream ignored: index=%d %s", stream, mime);
				}
			} else if (MediaFormatSupport.isAudio(mime)) {
			    if (vaTrackFormat2 == null) {
                    vaTrackId2 = stream;
                    vaTrackFormat2 = format;
                }else {
                    Log.fw(TAG, "audio stream ignored: index=%d %s", stream, mime);
                }
            }
		}

		// microsecond
		long durationUs = MediaFormatSupport.getDuration(vaTrackFormat, 0L);

		// A null result means "retry later", while an empty PortSpec means the stream is absent.
		// Only when both are non-null is the muxer attached.
		PortSpec videoResult = createVideoTrack(graph, demuxer1, vaTrackId,
				vaTrackFormat, looper, encoderLooper);
		PortSpec audioResult = createAudioTrack(graph, vaTrackId2, vaTrackFormat2, durationUs, looper);

		if (null != videoResult && null != audioResult) {
			muxer = graph.findNode(ID_MUXER);
			// The muxer and its input ports are made only once, so both branch formats must be
			// final at this point. The video slot becomes the muxer's primary track.
			if (null == muxer) {
				muxer = graph.addNode(ID_MUXER, "Muxer", (host) -> {
		            final DefaultMediaMuxer muxer = new DefaultMediaMuxer(host, looper, outputPath);
		            muxer.setMediaMuxerTracker(stats.getMediaMuxerTracker());
		            return muxer;
		        });

				// An absent stream yields a PortSpec with a null format, so it gets no muxer
				// track.
				if (null != videoResult.format) {
					int slot = muxer.get().addInPort(videoResult.format);
					graph.connect(videoResult.link, 0, muxer, slot);
					muxer.get().setPrimaryTrack(slot);
				}

				if (null != audioResult.format) {
					int slot = muxer.get().addInPort(audioResult.format);
					graph.connect(audioResult.link, 0, muxer, slot);
				}
			}

			// duration hint
			float durationSeconds = durationUs / 1000_000.0f;
			callbackHandler.obtainMessage(WHAT_PIPELINE_CREATE, Float.floatToIntBits(durationSeconds), 0).sendToTarget();
		}

		return 0;
	}

	private PortSpec createVideoTrack(
			MediaGraph graph,
			Supplier<DefaultMediaExtractor> demuxer1,
			int vaTrackId,
			MediaFormat vaTrackFormat,
			Looper looper,
			Looper encoderLooper)
			throws Throwable
	{
		// Returns an empty PortSpec when there is no video stream, null while a surface or output
		// format is unavailable, and otherwise the encoder output format plus its sample link.
		if (vaTrackId < 0) {
			Log.e(TAG, "no video track");
			return new PortSpec();
		}

		Supplier<? extends MediaNode> demuxedVideo = graph.findNode(ID_VIDEO_DECODER_IN);
		Supplier<MediaCodecDecoder> videoDecoder = graph.findNode(ID_VIDEO_DECODER);
		Supplier<DecoderTextureQueue> decodedTexture = graph.findNode(ID_VIDEO_DECODER_OUT);
		Supplier<VideoCompositor> videoCompositor = graph.findNode(ID_VIDEO_COMPOSITOR);
		Supplier<? extends MediaNode> videoEncoder = graph.findNode(ID_VIDEO_ENCODER);
		Supplier<ByteBufferSampleLink> videoSamples = graph.findNode(ID_VIDEO_ENCODER_OUT);

		// No decoders
		if (null == demuxedVideo) {
			// Queues demuxed samples from the chosen video port before they reach the decoder.
			demuxedVideo = graph.addNode(
					ID_VIDEO_DECODER_IN,
					"VideoIn",
					x -> new UseBufferSampleQueue<>(x));
			graph.connect(
					demuxer1, vaTrackId,
					demuxedVideo, 0);
		}

		if (null == decodedTexture) {
			// Uses command queue 0 of the graphics device. It provides the surface the decoder
			// renders frames into.
			decodedTexture = graph.addNode(
					ID_VIDEO_DECODER_OUT,
					"VideoDOut",
					x -> new DecoderTextureQueue(x, device.getCommandQueue(0)));
		}

		final Surface decoderOutput = decodedTexture.get().getInputSurface();

		// The decoder must be configured with this surface, so graph building stops here until it
		// exists.
		if (null == decoderOutput) {
			Log.d(TAG, "decoder output surface not ready");
			return null;
		}

		if (null == videoDecoder) {
			// The codec is created and configured with the track format and output surface before
			// being wrapped in a node. Both connections are made only the first time.
			MediaCodec mediaCodec = MediaCodec.createDecoderByType(vaTrackFormat.getString(MediaFormat.KEY_MIME));
			mediaCodec.configure(vaTrackFormat, decoderOutput, null, 0);

			MediaCodecContext context = new MediaCodecContext(mediaCodec, vaTrackFormat);

			videoDecoder = graph.addNode(
					ID_VIDEO_DECODER,
					"VideoD",
					x -> new MediaCodecDecoder(x, looper, context, true));
			if (0 != (flags & FLAG_FIX_VIDEO_TIMESTAMP)) {
				videoDecoder.get().setFrameIntervalMin(VIDEO_FRAME_INTERVAL_US_MIN);
			}

			graph.connect(
					demuxedVideo, 0,
					videoDecoder, 0);
			graph.connect(
					videoDecoder, 0,
					decodedTexture, 0);
		}

		if (null == videoEncoder) {
			// The encoder type depends on what encoderFactory returns.
			videoEncoder = createVideoEncoder(graph, encoderLooper);
		}

		if (null == videoSamples) {
			videoSamples = graph.addNode(
					ID_VIDEO_ENCODER_OUT,
					"VideoEOut",
					x -> new ByteBufferSampleLink(x));
			graph.connect(
					videoEncoder, 0,
					videoSamples, 0);
		}

		final Surface videoOutput;
		final MediaFormat videoOutputFormat;
		final MediaFormat videoInputFormat;
		Supplier<SurfaceToImage> videoConverter;

		// A MediaCodec encoder exposes its own input surface. The other encoder type gets frames
		// through a SurfaceToImage node, whose surface the compositor renders into.
		if (videoEncoder.get() instanceof DefaultVideoEncoder) {
			DefaultVideoEncoder node = (DefaultVideoEncoder) videoEncoder.get();
			videoOutput = node.getInputSurface();
			videoOutputFormat = node.getOutputFormat();
			videoInputFormat = node.getInputFormat();
			videoConverter = null;
		} else {
			FFVideoEncoder node = (FFVideoEncoder) videoEncoder.get();
			videoOutputFormat = node.getOutputFormat();
			videoInputFormat = node.getInputFormat();
			videoConverter = graph.findNode(ID_VIDEO_ENCODER_IN);
			if (null == videoConverter) {
				videoConverter = graph.addNode(
						ID_VIDEO_ENCODER_IN,
						"VideoE/In",
						(x) -> new SurfaceToImage(x));
				videoConverter.get().configure(videoInputFormat, 1);

				graph.connect(videoConverter, 0, videoEncoder, 0);
			}
			videoOutput = videoConverter.get().getInputSurface();
		}

		// Without a target surface the compositor cannot be configured, so this returns null and
		// waits for a later call.
		if (null == videoOutput) {
			Log.d(TAG, "video compositor output surface not ready");
			return null;
		}

		if (null == videoCompositor) {
			// Shares command queue 0 with the decoded texture queue. The node renders at the
			// document size, with pixel format taken from the encoder input's "ff-pixel-format"
			// key, or -1 if that key is absent.
			DefaultCommandQueue commandQueue = device.getCommandQueue(0);

			videoCompositor = graph.addNode(
					ID_VIDEO_COMPOSITOR,
					"VideoComp",
					(x) -> new VideoCompositor(
							x, commandQueue, compositorCreator, project, stats, shardMask));
			int pixelFormat = MediaFormatSupport.getInteger(
					videoInputFormat, "ff-pixel-format", -1);
			videoCompositor.get().setVideoSize(mVideoWidth, mVideoHeight)
					.setOutputSurface(videoOutput)
					.setOutputPixelFormat(pixelFormat);

			graph.connect(
					decodedTexture, 0,
					videoCompositor, 0);
			// The compositor feeds the converter when one exists, and otherwise the encoder
			// directly.
			if (null != videoConverter) {
				graph.connect(
						videoCompositor, 0,
						videoConverter, 0);
			}
			else {
				graph.connect(
						videoCompositor, 0,
						videoEncoder, 0);
			}
		}

		// Returning null here makes mutateGraph skip attaching the muxer on this call.
		if (null == videoOutputFormat) {
			Log.d(TAG, "video encoder output format not ready");
			return null;
		}

		PortSpec result = new PortSpec();
		result.format = videoOutputFormat;
		result.link = videoSamples;
		return result;
	}

	private PortSpec createAudioTrack(
			MediaGraph graph,
			int vaTrackId2,
			MediaFormat vaTrackFormat2,
			long durationUs,
			Looper looper) throws Throwable {
		// Audio can come from two sources: the source video's own stream, used when present and
		// the video track is not muted, and the separate audioTrack, used when present and not
		// muted. Each source's volume stays 1 unless its branch runs.
		float vol1 = 1.0f;
		// Looked up before the mute check, so a decoder added on an earlier call still counts when
		// choosing link versus mixer.
		Supplier<MediaCodecDecoder> audioDecoder1 = graph.findNode(ID_AUDIO_DECODER_0);
		if (vaTrackId2 >= 0 && !videoTrack.isMute()) {
			Supplier<DefaultMediaExtractor> demuxer2 = graph.findNode(ID_AUDIO_DEMUXER_0);
			Supplier<? extends MediaNode> audioIn = graph.findNode(ID_AUDIO_DECODER_IN_0);
			if (null == demuxer2) {
				demuxer2 = graph.addNode(ID_AUDIO_DEMUXER_0, "AudioDemuxer0", (x) -> new DefaultMediaExtractor(x, looper));
				// A second extractor on the same video file, so audio is demuxed independently of
				// the video extractor.
				demuxer2.get().configure(videoTrack.getPath());
			}

			if (null == audioIn) {
				audioIn = graph.addNode(
						ID_AUDIO_DECODER_IN_0,
						"AudioIn0",
						x -> new UseBufferSampleQueue<>(x));
				graph.connect(
						demuxer2, vaTrackId2,
						audioIn, 0);
			}

			if (null == audioDecoder1) {
				MediaCodec decoderCodec = MediaCodec.createDecoderByType(vaTrackFormat2.getString(MediaFormat.KEY_MIME));
				decoderCodec.configure(vaTrackFormat2, null, null, 0);
				MediaCodecContext context = new MediaCodecContext(decoderCodec, vaTrackFormat2);
				audioDecoder1 = graph.addNode(
						ID_AUDIO_DECODER_0,
						"AudioD0",
						x -> new MediaCodecDecoder(x, looper, context, false));
				graph.connect(
						audioIn, 0,
						audioDecoder1, 0);
			}
			vol1 = videoTrack.getVolume();
		}

		float vol2 = 1.0f;
		Supplier<MediaCodecDecoder> audioDecoder2 = graph.findNode(ID_AUDIO_DECODER_1);
		if (null != audioTrack && !audioTrack.isMute()) {
			Supplier<DefaultMediaExtractor> demuxer3 = graph.findNode(ID_AUDIO_DEMUXER_1);
			Supplier<? extends MediaNode> audioIn = graph.findNode(ID_AUDIO_DECODER_IN_1);

			final String path = audioTrack.getPath();
			if (null == demuxer3) {
				demuxer3 = graph.addNode(ID_AUDIO_DEMUXER_1, "AudioDemuxer1", (x) -> new DefaultMediaExtractor(x, looper));
				demuxer3.get().configure(path);

				// The time editor is set only when the demuxer is first created. For a range of
				// 2.5 s to 7.5 s, the editor gets 2,500,000 to 7,500,000 us and the video
				// duration. A range whose start is not below its end gets no editor.
				TimeEdit timeEdit = audioTrack.getTimeEdit();
				if (timeEdit instanceof TimeRangeTimeEdit) {
					TimeRangeTimeEdit trTimeEdit = (TimeRangeTimeEdit) timeEdit;

					if (trTimeEdit.getRangeStart() < trTimeEdit.getRangeEnd()) {
						long startUs = (long) (trTimeEdit.getRangeStart() * 1_000_000F);
						long endUs = (long) (trTimeEdit.getRangeEnd() * 1_000_000F);
						AudioRangeRepeater repeater = new AudioRangeRepeater.Builder()
							.setDuration(durationUs)
							.setUseSampleTimestamp(false)
							.setRange(startUs, endUs)
							.get();
						demuxer3.get().setTimeEditor(repeater);
					}
				}
				else {
					// Covers every other time edit, including none. The track's start time is
					// converted to microseconds and used with the video duration.
					long startUs = (long) (audioTrack.getStartTime() * 1_000_000F);
					AudioRepeater repeater = new AudioRepeater(startUs, durationUs);
					demuxer3.get().setTimeEditor(repeater);
				}
			}

			// Picks the first audio stream of the separate file; any further audio streams are
			// logged and skipped.
			int aaTrackId = -1;
			MediaFormat aaTrackFormat = null;
			for (int stream = 0; null != demuxer3.get().getSourcePort(stream); ++stream) {
				MediaFormat format = demuxer3.get().getOutputFormat(stream);
				String mime = format.getString(MediaFormat.KEY_MIME);

				if (MediaFormatSupport.isAudio(mime)) {
					if (null == aaTrackFormat) {
						aaTrackId = stream;
						aaTrackFormat = format;
					} else {
						Log.fw(TAG, "audio stream ignored: index=%d %s", stream, mime);
					}
				}
			}

			if (null == audioIn) {
				audioIn = graph.addNode(
						ID_AUDIO_DECODER_IN_1,
						"AudioIn1",
						x -> new UseBufferSampleQueue<>(x));
				graph.connect(
						demuxer3, aaTrackId,
						audioIn, 0);
			}

			if (null == audioDecoder2) {
				MediaCodec decoder2Codec = MediaCodec.createDecoderByType(aaTrackFormat.getString(MediaFormat.KEY_MIME));
				decoder2Codec.configure(aaTrackFormat, null, null, 0);
				MediaCodecContext context = new MediaCodecContext(decoder2Codec, aaTrackFormat);
				audioDecoder2 = graph.addNode(
						ID_AUDIO_DECODER_1,
						"AudioD1",
						x -> new MediaCodecDecoder(x, looper, context, false));
				graph.connect(
						audioIn, 0,
						audioDecoder2, 0);
			}
			vol2 = audioTrack.getVolume();
		}

		final Supplier<DefaultAudioEncoder> audioEncoder;
		// With neither decoder there is no audio. With one, it passes through the exchange; with
		// both, they go through the filter-graph mixer. For example, a muted video with a separate
		// track uses decoder 2 alone.
		if (null == audioDecoder1 && null == audioDecoder2) {
			// no audio stream
			return new PortSpec();
		}
		else if (null == audioDecoder1 || null == audioDecoder2) {
			Supplier<MediaCodecDecoder> sourceDecoder = null == audioDecoder1
					? audioDecoder2 : audioDecoder1;
			audioEncoder = createAudioLink(graph, looper, sourceDecoder);
		}
		else {
			audioEncoder = createAudioMixer(
					graph, looper, audioDecoder1, audioDecoder2, vol1, vol2);
		}

		// Null means a decoder format is not ready yet. Passing null up lets mutateGraph retry
		// without attaching the muxer.
		if (null == audioEncoder) {
			return null;
		}

		Supplier<ByteBufferSampleLink> add = graph.findNode(ID_AUDIO_ENCODER_OUT);
		// Link between the audio encoder and the muxer, created once.
		if (null == add) {
			add = graph.addNode(
					ID_AUDIO_ENCODER_OUT,
					"AudioEOut",
					(x) -> new ByteBufferSampleLink(x));
			graph.connect(
					audioEncoder, 0,
					add, 0);
		}

		// Null until the encoder node reports it, which again defers the muxer.
		MediaFormat audioOutputFormat = audioEncoder.get().getOutputFormat();

		if (null == audioOutputFormat) {
			Log.d(TAG, "audio encoder output format not ready");
			return null;
		}

		PortSpec audioResult = new PortSpec();
		audioResult.format = audioOutputFormat;
		audioResult.link = add;
		return audioResult;
	}

	private Supplier<? extends MediaNode> createVideoEncoder(MediaGraph graph, Looper encoderLooper) throws Throwable {
		Supplier<? extends MediaNode> videoEncoder;
		// Describes a raw surface-fed input at the output size with the extra colour keys, so the
		// factory can choose an encoder. A MediaCodecContext result becomes a DefaultVideoEncoder;
		// any other result is cast to VideoEncoderContext for FFVideoEncoder.
		MediaFormat videoEncoderInputFormat = MediaFormat.createVideoFormat("video/raw", mVideoWidth, mVideoHeight);
		videoEncoderInputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
		videoEncoderInputFormat.setInteger("color-range", 2);
		videoEncoderInputFormat.setString("ff-colorspace", "bt470bg");

		Object encoderResult = encoderFactory.createEncoder(videoEncoderInputFormat);

		if (encoderResult instanceof MediaCodecContext) {
			MediaCodecContext context = (MediaCodecContext) encoderResult;
			videoEncoder = graph.addNode(
					ID_VIDEO_ENCODER,
					"VideoE/MC",
					x -> new DefaultVideoEncoder(x, encoderLooper, context));
		} else {
			VideoEncoderContext context = (VideoEncoderContext) encoderResult;
			videoEncoder = graph.addNode(
					ID_VIDEO_ENCODER,
					"VideoE/FF",
					x -> new FFVideoEncoder(x, encoderLooper, context, FF_VIDEO_QUEUE_DEPTH));
		}
		return videoEncoder;
	}

	private Supplier<DefaultAudioEncoder> createAudioMixer(
			MediaGraph graph,
			Looper looper,
			Supplier<MediaCodecDecoder> audioDecoder1,
			Supplier<MediaCodecDecoder> audioDecoder2,
			float vol1,
			float vol2) throws Throwable {
		// Each decoder's output gets its own sample link. The mixer reads from port 0 for the
		// source video's audio and port 1 for the separate track.
		Supplier<? extends MediaNode> audioDecoderOutput0 = graph.findNode(ID_AUDIO_DECODER_OUT_0);
		if (null == audioDecoderOutput0) {
			audioDecoderOutput0 = graph.addNode(
					ID_AUDIO_DECODER_OUT_0,
					"AudioDOut0",
					x -> new ByteBufferSampleLink(x));
			graph.connect(
					audioDecoder1, 0,
					audioDecoderOutput0, 0);
		}

		Supplier<? extends MediaNode> audioDecoderOutput1 = graph.findNode(ID_AUDIO_DECODER_OUT_1);
		if (null == audioDecoderOutput1) {
			audioDecoderOutput1 = graph.addNode(
					ID_AUDIO_DECODER_OUT_1,
					"AudioDOut1",
					(host) -> new ByteBufferSampleLink(host));
			graph.connect(
					audioDecoder2, 0,
					audioDecoderOutput1, 0);
		}

		// Both decoder formats are needed to describe the filter sources. Until both exist, null
		// is returned and the mixer is not built.
		MediaFormat audio0MediaFormat = audioDecoder1.get().getOutputFormat();
		if (null == audio0MediaFormat) {
			Log.d(TAG, "audio decoder 0 not ready");
			return null;
		}
		MediaFormat audio1MediaFormat = audioDecoder2.get().getOutputFormat();
		if (null == audio1MediaFormat) {
			Log.d(TAG, "audio decoder 1 not ready");
			return null;
		}

		Supplier<? extends MediaNode> audioEncoderInput = graph.findNode(ID_AUDIO_ENCODER_IN);
		if (null == audioEncoderInput) {
			audioEncoderInput = graph.addNode(
					ID_AUDIO_ENCODER_IN,
					"AudioEIn",
					x -> new UseBufferSampleQueue<>(x));
		}

		// don't know the output format yet
		// pass dummy format
		Supplier<DefaultAudioEncoder> audioEncoder = createAudioEncoder(
				graph, looper, audioEncoderInput, 0, 0);
		// The mixer's output rate and channel count come from the encoder node's reported input
		// format, so the filter graph converts both inputs to what the encoder accepts.
		MediaFormat audioOutputFormat = audioEncoder.get().getInputFormat();

		// The filter graph and its node are built only once. Later calls just return the existing
		// encoder.
		if (null == graph.findNode(ID_AUDIO_MIXER)) {
			AVFilterGraphBuilder builder = new AVFilterGraphBuilder();

			AudioBufferSource srcRef0 = addAudioSource(builder, audio0MediaFormat);
			AudioBufferSource srcRef1 = addAudioSource(builder, audio1MediaFormat);

			AudioMix audioMix = builder.addAudioMix(AudioMix.DURATION_SHORTEST);

			AudioOutputFormat audioOutputFormatter = builder.addAudioOutputFormat(
					audioOutputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE),
					1,
					AVSupport.getDefaultChannelLayout(audioOutputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)));

			AudioBufferSink audioBufferSink = builder.addAudioSink();

			// Only the quieter input gets a volume filter, set to the ratio of the two volumes, so
			// the louder input stays unchanged. With vol1=0.5 and vol2=1.0, source 0 gets 0.5.
			// With vol1=1.0 and vol2=0.25, the sources swap and source 1 gets 0.25. Equal volumes
			// add no filter.
			if (vol1 != vol2) {
				float targetVolume;
				if (vol1 > vol2) {
					targetVolume = vol2 / vol1;
					AudioBufferSource tmp = srcRef1;
					srcRef1 = srcRef0;
					srcRef0 = tmp;
				}
				else {
					targetVolume = vol1 / vol2;
				}

				AudioVolume audioVolume = builder.addAudioVolume(targetVolume);

				builder.connect(srcRef0, audioVolume);
				builder.connect(audioVolume, audioMix);
				builder.connect(srcRef1, audioMix);
			}
			else {
				builder.connect(srcRef0, audioMix);
				builder.connect(srcRef1, audioMix);
			}
			builder.connect(audioMix, audioOutputFormatter);
			builder.connect(audioOutputFormatter, audioBufferSink);
			// The built graph is serialised to a text description, which FilterGraphRunner parses.
			String audioFilterDesc = builder.getString();

			Log.v(TAG, "audio mixer graph:");
			Log.v(TAG, audioFilterDesc);

			Supplier<FilterGraphRunner> audioMixer = graph.addNode(
					ID_AUDIO_MIXER,
					"AudioMixer",
					x -> new FilterGraphRunner(x, looper, audioFilterDesc));
			// Output port 0 is configured with the encoder input format and 1024 samples per
			// buffer before the runner itself is configured.
			audioMixer.get().configureAudio(0, audioOutputFormat, /* sampleCount */1024);
			audioMixer.get().configure();

			// Port order matches the order the sources were added to the builder: the source
			// video's audio first, then the separate track.
			graph.connect(
					audioDecoderOutput0, 0,
					audioMixer, 0);
			graph.connect(
					audioDecoderOutput1, 0,
					audioMixer, 1);

			// mixer -> encoder
			graph.connect(
					audioMixer, 0,
					audioEncoderInput, 0);
		}

		return audioEncoder;
	}

	private Supplier<DefaultAudioEncoder> createAudioLink(
			MediaGraph graph,
			Looper looper,
			Supplier<MediaCodecDecoder> decoderA) throws Throwable
	{
		// Single-source path: the decoder output goes through an AudioSampleExchange node into the
		// encoder.
		Supplier<AudioSampleExchange> audioExchange = graph.findNode(ID_AUDIO_XCHG);
		if (null == audioExchange) {
			audioExchange = graph.addNode(
					ID_AUDIO_XCHG,
					"AudioExchange",
					x -> new AudioSampleExchange(x, looper));
			graph.connect(
					decoderA, 0,
					audioExchange, 0);
		}

		MediaFormat decoderAFormat = decoderA.get().getOutputFormat();
		if (null == decoderAFormat) {
			Log.d(TAG, "audio decoder not ready");
			return null;
		}

		// The exchange is configured with the decoder format only while its output is not yet
		// connected, that is, before the encoder has been attached.
		if (!graph.isSourceConnected(audioExchange, 0)) {
			audioExchange.get().configure(decoderAFormat);
		}

		// The encoder copies the decoder's rate and channels, so for 44100 Hz stereo it is asked
		// for audio/raw at 44100 Hz with 2 channels.
		return createAudioEncoder(graph, looper, audioExchange,
				decoderAFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE),
				decoderAFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
	}

	private Supplier<DefaultAudioEncoder> createAudioEncoder(
			MediaGraph graph,
			Looper looper,
			Supplier<? extends MediaNode> input,
			int sampleRate,
			int channelCount) throws Throwable {
		Supplier<DefaultAudioEncoder> result;
		// Created at most once. The factory result is cast to MediaCodecContext and the given
		// input node is connected to encoder port 0.
		result = graph.findNode(ID_AUDIO_ENCODER);
		if (null == result) {
			MediaFormat mediaFormat = MediaFormat.createAudioFormat("audio/raw",
					sampleRate, channelCount);

			MediaCodecContext context = (MediaCodecContext) encoderFactory.createEncoder(mediaFormat);

			result = graph.addNode(
					ID_AUDIO_ENCODER,
					"AudioE",
					host -> new DefaultAudioEncoder(host, looper, context));
			graph.connect(
					input, 0,
					result, 0);
		}
		return result;
	}

	private void onPipelineCreate(float duration) {
		// keep the duration at least 1
		this.duration = Math.max(duration, 1.0f);
	}

	private void dispatchError(Throwable ex) {
		// Stored before the callback so a later onStopComplete reports status -5. The error
		// callback can fire before the stop finishes.
		error = ex;
		if (null != onErrorCallback) {
			onErrorCallback.onEvent(this, ex);
		}
	}

	/**
	 * Result of one branch: a null format and link mean the stream is absent. Otherwise the format
	 * defines the muxer track and the link is the node that feeds it.
	 */
	private static class PortSpec {
		MediaFormat format;
		Supplier<ByteBufferSampleLink> link;
	}

	@Override
	public void onNodeProgress(MediaPipeline pipeline, Supplier<?> node, float positionUs) {
		// Called on the pipeline thread. Only the muxer (stream 0) and the compositor (stream 1)
		// are reported; the float is packed into arg1 for the callback thread.
		int streamId;
		if (node == muxer) {
			streamId = 0;
		} else if (ID_VIDEO_COMPOSITOR == pipeline.getNodeID(node)) {
			streamId = 1;
		} else {
			return;
		}
		callbackHandler.obtainMessage(WHAT_PROGRESS, Float.floatToIntBits(positionUs), streamId).sendToTarget();
	}

	@Override
	public void onNodeComplete(MediaPipeline ref, Supplier<?> producer, int outputPort) {
		// Completion of any single node stops the whole pipeline. The result then arrives through
		// onStateTransition.
		ref.stop();
	}

	@Override
	public void onError(MediaPipeline ref, MediaPipelineException ex) {
		// The exception rides in msg.obj; the stop itself is handled separately.
		callbackHandler.obtainMessage(WHAT_ERROR, ex).sendToTarget();
	}

	@Override
	public void onStateTransition(MediaPipeline ref) {
		// The pipeline's stopped state is reported from here. The stop message is posted each time
		// a transition finds it stopped.
		if (ref.isStopped()) {
			// pending until all nodes decide to stop
			callbackHandler.sendEmptyMessage(WHAT_STOP_COMPLETE);
		}
	}

	private static AudioBufferSource addAudioSource(
			AVFilterGraphBuilder builder,
			MediaFormat format) {
		// Each source is described by the decoder's rate and channel count, time base 1 and the
		// default layout for that count. For example, a 2-channel format gets the default
		// 2-channel layout.
		int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
		int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

		return builder.addAudioSource(
				sampleRate,
				/* timeBase */1,
				AVSupport.getDefaultChannelLayout(channelCount),
				channelCount);
	}
}
