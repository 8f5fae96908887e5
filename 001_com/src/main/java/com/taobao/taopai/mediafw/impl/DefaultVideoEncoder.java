/*
 * Video encoder node built on MediaCodecEncoder. When input is in surface mode, sink port 0 is a
 * surface image port whose render callbacks do nothing and never hold rendering back; otherwise
 * the base class supplies the port. Crop edges from the input format are copied onto the output
 * format when it becomes available.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaFormat;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SurfaceImageConsumerPort;
import com.taobao.tixel.android.media.MediaFormatSupport;

public class DefaultVideoEncoder extends MediaCodecEncoder {

	public DefaultVideoEncoder(@NonNull MediaNodeHost host, @NonNull Looper looper, @NonNull MediaCodecContext mediaCodecContext) {
		this(host, looper, mediaCodecContext, 0);
	}

	public DefaultVideoEncoder(@NonNull MediaNodeHost host, @NonNull Looper looper, @NonNull MediaCodecContext mediaCodecContext, int flags) {
		super(host, looper, mediaCodecContext, flags);
	}

	/**
	 * The begin and end callbacks are empty, and onBeforeBeginRender returns true, so rendering is
	 * never held back.
	 */
	private SurfaceImageConsumerPort surfaceSinkPort = new SurfaceImageConsumerPort() {

		@Override
		public void onBeginRender() {

		}

		@Override
		public boolean onBeforeBeginRender() {
			return true;
		}

		@Override
		public void onEndRender() {

		}

	};

	@Override
	public ConsumerPort getSinkPort(int index) {
		if (index == 0 && isSurfaceModeInput()) {
			return surfaceSinkPort;
		}
		return super.getSinkPort(index);
	}

	/**
	 * Reads the four crop edges from the input format, defaulting to 0, and sets only the non-zero
	 * ones, so a zero edge leaves the output format's own value untouched. Example: left 0, right
	 * 1279 sets only KEY_CROP_RIGHT.
	 */
	@Override
	protected MediaFormat onOutputFormatAvailable(MediaFormat mediaFormat) {
			MediaFormat inputFormat = getInputFormat();
			int cropLeft = MediaFormatSupport.getCropLeft(inputFormat, 0);
			int cropRight = MediaFormatSupport.getCropRight(inputFormat, 0);
			int cropTop = MediaFormatSupport.getCropTop(inputFormat, 0);
			int cropBottom = MediaFormatSupport.getCropBottom(inputFormat, 0);
			if (cropLeft != 0) {
				mediaFormat.setInteger(MediaFormat.KEY_CROP_LEFT, cropLeft);
			}

			if (cropTop != 0) {
				mediaFormat.setInteger(MediaFormat.KEY_CROP_TOP, cropTop);
			}

			if (cropRight != 0) {
				mediaFormat.setInteger(MediaFormat.KEY_CROP_RIGHT, cropRight);
			}

			if (cropBottom != 0) {
				mediaFormat.setInteger(MediaFormat.KEY_CROP_BOTTOM, cropBottom);
			}
			return mediaFormat;
	}

	/**
	 * Only index 0 is accepted, and the link is not stored.
	 */
	@Override
	public void setSinkPortLink(int sourceIndex, ProducerPort sourcePort) {
		if (sourceIndex != 0) {
			throw new IndexOutOfBoundsException();
		}
	}
}
