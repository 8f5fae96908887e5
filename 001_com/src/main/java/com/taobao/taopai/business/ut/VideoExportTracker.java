/*
 * Gathers statistics for one video export run and reports them both to the media module tracker
 * and to a mission created from the session's bootstrap. onExportBegin records the start time and
 * opens the "export" function; during the run the decode and render callbacks and the muxer's
 * sample callback increment counters; onExportEnd reads the output file, fills a missing frame
 * rate from the rendered-frame count, and closes the function with either the failure or a track
 * tree built from the file format. The object returns itself as the muxer tracker, so muxer
 * samples land in mTotalFrameCount.
 */
package com.taobao.taopai.business.ut;

import android.media.MediaFormat;
import android.os.SystemClock;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaFormatSupport;
import com.taobao.taopai.tracking.MediaMuxerTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.taopai.utils.TrackingSupport;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.HashMap;
import java.util.Map;

public class VideoExportTracker implements VideoExportStatisticsCollector, MediaMuxerTracker {
	private static final String TAG ="VideoExportTracker";
	private final TaopaiParams params;
	/**
	 * Set in onExportBegin; onExportEnd measures the elapsed export time from it.
	 */
	private long startTime;
	// the encoded frame
	private long mTotalFrameCount;
	private int videoDecodeFrameCount;
	private int videoRenderFrameCount;
	private TixelMission mTixelMission;
	/**
	 * The mission is created once per tracker, so one instance covers a single export's start and
	 * end pair.
	 */
	public VideoExportTracker(TaopaiParams params, SessionClient client) {
		this.params = params;
		mTixelMission = client.getBootstrap().createMission(client);
	}

	private static long now() {
		return SystemClock.elapsedRealtime();
	}

	@Override
	public void onExportBegin(int width, int height) {
		startTime = now();
		MediaModuleTracker.TRACKER.onVideoExportStart(params);
		mTixelMission.functionStart("export");
	}

	@Override
	public void onExportEnd(String filePath,int errorcode, Throwable throwable) {
		MediaFormat videoFormat;
		// If the output cannot be probed an empty MediaFormat is used, so the result is still
		// reported with no format fields.
		try {
			videoFormat = MediaUtil.getMediaFileInfo(filePath);
		} catch (Throwable t) {
			videoFormat = new MediaFormat();
		}
		// Frame rate derived from rendered frames over the duration, read as microseconds: 300
		// frames over 10,000,000 us gives 300 * 1e6 / 1e7 = 30 fps. A zero duration leaves the
		// format unchanged.
		if (videoFormat!= null && 0 >= MediaFormatSupport.getFrameRateF(videoFormat,0.0f)) {
			// some file missing the mandatory frame rate entry, calculate one
			final long duration = MediaFormatSupport.getDuration(videoFormat, 0L);
			if (duration > 0) {
				final float frameRate = videoRenderFrameCount * 1e6f / duration;
				videoFormat.setFloat(MediaFormat.KEY_FRAME_RATE, frameRate);
			}
		}
		final long timeMillis = now() - startTime;
		MediaModuleTracker.TRACKER.onVideoExportResult(params, errorcode, throwable, timeMillis,videoFormat);
		Log.i(TAG,"time = "+timeMillis+"  path = "+filePath);
		if (throwable != null) {
			mTixelMission.functionEnd("export",false,throwable);
		} else {
			// Success records the muxer's video-sample count as the frame count, not the rendered
			// count used for the frame rate.
			MediaFormatSupport.setFrameCount(videoFormat,mTotalFrameCount);
			TrackGroup trackGroup = TrackingSupport.toTrackTree(videoFormat);
			Map<String,Object>resultMap = new HashMap<>();
			resultMap.put("mediaTrack",trackGroup);
			mTixelMission.functionEnd("export",resultMap);
		}
	}

	@Override
	public void onStart() {
		// Only the muxed-frame counter is reset when muxing starts.
		mTotalFrameCount = 0L;
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onVideoDecodeFrameBegin() {
	}

	@Override
	public void onVideoDecodeFrameEnd(long presentationTIme) {
		// decoded frame
		videoDecodeFrameCount += 1;
	}

	@Override
	public void onVideoRenderFrameBegin() {
	}

	@Override
	public void onVideoRenderFrameEnd() {
		// rendered frame
		videoRenderFrameCount += 1;
	}

	@Override
	public void onWriteMediaSimple(final MediaFormat frame) {
		// encoded frame
		final String mime = frame.getString(MediaFormat.KEY_MIME);
		// Only samples whose MIME starts with "video/" are counted, so audio samples do not change
		// the total.
		if (mime.startsWith("video/")) {
			mTotalFrameCount += 1;
		}
	}

	@Override
	public MediaMuxerTracker getMediaMuxerTracker() {
		return this;
	}
}
