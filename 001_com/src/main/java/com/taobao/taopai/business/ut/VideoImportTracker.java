/*
 * Gathers statistics for one video import run and reports them to the media module tracker and to
 * a mission from the session's bootstrap. onImportBegin probes the source file, reports the start
 * and opens the "import" function; the muxer sample callback counts written video samples, reset
 * by onStart; onImportEnd probes the resulting file and closes the function with either the
 * failure or a track tree tagged with that count. getMediaMuxerTracker returns this object so the
 * muxer feeds the counter.
 */
package com.taobao.taopai.business.ut;

import android.media.MediaFormat;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaFormatSupport;
import com.taobao.taopai.tracking.MediaMuxerTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.VideoImportStatisticsCollector;
import com.taobao.taopai.utils.TrackingSupport;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VideoImportTracker implements VideoImportStatisticsCollector, MediaMuxerTracker {
	private static final String TAG ="VideoImportTracker";
	public static final String KEY_MEDIA_TRACK = "mediaTrack";
	private TaopaiParams params;
	private long startTimeMillis;
	private long mTotalVideoFrameCount = 0;
	private TixelMission mTixelMission;

	public VideoImportTracker(TaopaiParams params,SessionClient client){
		this.params= params;
		mTixelMission = client.getBootstrap().createMission(client);
	}
	@Override
	public void onImportBegin(String mFileUri) {
		// Probing the source happens before the start time is taken, so probe time is left out of
		// the measured duration; a failed probe passes a null format to the start report.
		MediaFormat mediaFormat = null;
		try {
			mediaFormat = MediaUtil.getMediaFileInfo(mFileUri);
		} catch (Throwable throwable) {
			// retrieve media info may fail
		}
		MediaModuleTracker.TRACKER.onVideoImportStart(params, mFileUri, mediaFormat);

		startTimeMillis = Tracker.now();
		mTixelMission.functionStart("import");
	}

	@Override
	public void onImportEnd(@Nullable Throwable throwable, @Nullable File effectiveFile) {
		// Duration is taken before probing the output file, so that probe is also left out.
		long timeMillis = Tracker.now() - startTimeMillis;
		MediaFormat videoFormat;
		try {
			// A null effectiveFile throws inside this try and falls back to an empty MediaFormat,
			// as does any probe failure.
			videoFormat = MediaUtil.getMediaFileInfo(effectiveFile.getAbsolutePath());
		} catch (Throwable t) {
			videoFormat = new MediaFormat();
		}
		Log.i(TAG,"elapsedMillis = "+timeMillis);
		if (throwable != null) {
			mTixelMission.functionEnd("import",false,throwable);
		} else {
			// On success the counted video samples are written into the format as its frame count
			// before it is turned into the track tree stored under KEY_MEDIA_TRACK.
			MediaFormatSupport.setFrameCount(videoFormat,mTotalVideoFrameCount);
			TrackGroup trackGroup = TrackingSupport.toTrackTree(videoFormat);
			Map<String,Object>resultMap = new HashMap<>();
			resultMap.put(KEY_MEDIA_TRACK,trackGroup);
			mTixelMission.functionEnd("import",resultMap);
		}
		// The import result is reported after the mission is closed, with the same format and
		// elapsed time.
		MediaModuleTracker.TRACKER.onVideoImportResult(params, throwable,timeMillis, effectiveFile,
				videoFormat);
	}

	@Override
	public void onStart() {
		mTotalVideoFrameCount = 0;
	}

	@Override
	public void onStop() {
		Log.i(TAG,"mTotalVideoFrameCount = "+mTotalVideoFrameCount);
	}

	/**
	 * 收集总帧数
	 */
	@Override
	public void onWriteMediaSimple(final MediaFormat frame) {
		// encoded frame
		final String mime = frame.getString(MediaFormat.KEY_MIME);
		// Audio and other non-video samples are not counted.
		if (mime.startsWith("video/")) {
			mTotalVideoFrameCount += 1;
		}
	}

	@Override
	public MediaMuxerTracker getMediaMuxerTracker() {
		return this;
	}
}
