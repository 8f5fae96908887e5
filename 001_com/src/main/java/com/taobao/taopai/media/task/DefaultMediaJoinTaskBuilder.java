/*
 * Turns a single added clip into a lazy transcoding job. toSingle checks that exactly one clip was
 * added and copies it into a MediaJoinCreateInfo. Each subscription then builds and starts a
 * DefaultMediaTranscoder configured from that clip, and the transcoder's completion or error
 * callback settles the Single. The context, graphics device and Draw2D are read only at
 * subscription, so their setters must run before subscribing. The optional tracker is told when an
 * import begins and ends.
 */
package com.taobao.taopai.media.task;

import android.content.Context;
import android.os.Handler;

import com.taobao.taopai.media.DefaultMediaTranscoder;
import com.taobao.taopai.media.EncoderFactory;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.tracking.VideoImportStatisticsCollector;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.api.media.task.MediaClipCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinTaskBuilder;
import com.taobao.tixel.graphics.opengl.Draw2D;
import com.taobao.tixel.math.MathUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DefaultMediaJoinTaskBuilder extends MediaJoinTaskBuilder
{
	private final EncoderFactory encoderFactory;
	/**
	 * Passed unchanged to every transcoder this builder creates.
	 */
	private final int policyBitSet;

	private GraphicsDevice device;
	private Context context;
	private Draw2D mDraw2D;
	private File outputPath;

	private VideoImportStatisticsCollector tracker;

	/**
	 * Clips added so far; toSingle accepts exactly one.
	 */
	private final ArrayList<MediaClipCreateInfo> list = new ArrayList<>();

	public DefaultMediaJoinTaskBuilder(EncoderFactory encoderFactory, int policyBitSet) {
		this.encoderFactory = encoderFactory;
		this.policyBitSet = policyBitSet;
	}

	private void newMediaCodecTranscodeTask(SingleEmitter<MediaJoinCreateInfo> emitter, final MediaJoinCreateInfo info, OnProgressCallback<Object> callback)
	{
		// Both paths close the transcoder before emitting, and emit nothing once the subscriber
		// has disposed.
		final DefaultMediaTranscoder.Callback completionCallback = new DefaultMediaTranscoder.Callback()
		{
			@Override
			public void onComplete(DefaultMediaTranscoder codec) {
				codec.close();
				if (!emitter.isDisposed()) {
					emitter.onSuccess(info);
				}
			}

			@Override
			public void onError(DefaultMediaTranscoder codec, MediaPipelineException e) {
				codec.close();
				if (!emitter.isDisposed()) {
					emitter.onError(e);
				}
			}
		};

		// new Handler() binds to the calling thread's Looper, so the subscribing thread needs one.
		final DefaultMediaTranscoder codec = new DefaultMediaTranscoder(device, mDraw2D, new Handler(), encoderFactory, policyBitSet);
		if (null != tracker) {
			codec.setMediaMuxerTracker(tracker.getMediaMuxerTracker());
		}

		codec.setCallback(completionCallback);
		codec.setProgressCallback(callback);

        MediaClipCreateInfo dest = info.clipList[0];

		codec.setInputUri(context, dest.uri);
		codec.setOutputPath(dest.outputPath);

		{
			long startTimeMs = dest.startTimeMs;
			long endTimeMs = dest.endTimeMs;
			// A range is applied only when start is non-negative and before end. For example, 1000
			// ms to 5000 ms becomes 1000000 to 5000000 µs; otherwise the whole input is used.
			if (0 <= startTimeMs && startTimeMs < endTimeMs) {
				codec.setTimeRange(TimeUnit.MILLISECONDS.toMicros(startTimeMs), TimeUnit.MILLISECONDS.toMicros(endTimeMs));
			}
		}

		{
			int destWidth = dest.outWidth;
			int destHeight = dest.outHeight;
			// Sizes set by fitRectLength take priority. If either is zero, the clip's dest size is
			// used unchanged.
			if (0 == destWidth || 0 == destHeight) {
				destWidth = dest.destWidth;
				destHeight = dest.destHeight;
			}
			codec.setVideoSize(destWidth, destHeight);
		}

		// The rectangle spans destWidth by destHeight from (x, y), whatever output size was chosen
		// above.
		codec.setVideoRect(dest.x, dest.y, dest.x + dest.destWidth, dest.y + dest.destHeight);

		// Disposing the subscription cancels the running transcoder.
		emitter.setCancellable(codec::cancel);

		codec.start();
	}

	@Override
	public void add(MediaClipCreateInfo clip) {
		list.add(clip);
	}

	@Override
	public void fitRectLength(MediaClipCreateInfo clip, int length) {
		// Scales the clip's dest size so its longer side fits within length, keeping the aspect
		// ratio. Clips already within length keep their size.
		int srcWidth = clip.destWidth;
		int srcHeight = clip.destHeight;
		int maxLength = Math.max(srcWidth, srcHeight);
		if (maxLength <= length) {
			clip.outWidth = srcWidth;
			clip.outHeight = srcHeight;
			return;
		}

		// For example, 1920x1080 with length 960 gives scale 0.5 and 960x540 before alignment.
		float scale = (float)length / maxLength;
		int destWidth = Math.round(srcWidth * scale);
		int destHeight = Math.round(srcHeight * scale);
		// Width is passed to align2 with 4 and height with 2.
		clip.outWidth = MathUtil.align2(destWidth, 4);
		clip.outHeight = MathUtil.align2(destHeight, 2);
	}

	@Override
	public MediaJoinTaskBuilder setContext(Context context) {
		this.context = context;
		return this;
	}

	/**
     * @param mDraw2D the mDraw2D to set
     */
    public void setDraw2D(Draw2D mDraw2D) {
        this.mDraw2D = mDraw2D;
    }

    public void setGraphicsDevice(GraphicsDevice device) {
		this.device = device;
	}

	@Override
	public void setOutputPath(File path) {
		this.outputPath = path;
	}

	public void setTracker(VideoImportStatisticsCollector tracker) {
		this.tracker = tracker;
	}

	@Override
	public Single<MediaJoinCreateInfo> toSingle(OnProgressCallback<Object> callback) throws Exception {
		if (1 != list.size()) {
			throw new UnsupportedOperationException("unexpected clip count");
		}

		final MediaJoinCreateInfo info = new MediaJoinCreateInfo();
		info.clipList = list.toArray(new MediaClipCreateInfo[0]);
		// The result's output path is the clip's own.
		info.outputPath = info.clipList[0].outputPath;

		// Single.create runs its body on every subscription, so each subscriber starts its own
		// transcoder.
		return Single
			.create(
				(SingleOnSubscribe<MediaJoinCreateInfo>) (emitter) -> {
					newMediaCodecTranscodeTask(emitter, info, callback);
				}
			)
			.doOnSubscribe((d) -> {
				if (null != tracker) {
					tracker.onImportBegin(String.valueOf(info.clipList[0].uri));
				}
			})
			.doOnSuccess((v) -> {
				if (null != tracker) {
					tracker.onImportEnd(null, info.outputPath);
				}
			})
			.doOnError((Consumer<Throwable>) (e) -> {
				if (null != tracker) {
					tracker.onImportEnd(e, info.outputPath);
				}
			})
			;
	}
}
