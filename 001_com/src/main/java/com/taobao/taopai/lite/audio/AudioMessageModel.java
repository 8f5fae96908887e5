/*
 * Drives one voice-message session: it records microphone audio to an AAC .m4a temp file under the
 * workspace directory, keeps the finished clip for playback through a SimpleMediaPlayer, and
 * uploads it through PublishManager so createSessionResult can report the uploaded file id and
 * duration. A caller calls realize() first, which checks RECORD_AUDIO and prepares a MediaRecorder
 * plus the player. Recording, playback, seek and upload calls follow, and unrealize and finish
 * release the recorder, player and files. Recorder, player and upload events update shared fields
 * (recording, audioPath, audioDurationMillis, uploadStatus, lastError) and then run the Runnable
 * callbacks the UI registered. workingAudioPath holds the prepared output for the next take and
 * audioPath holds the kept one; replacing either deletes the old file.
 */
package com.taobao.taopai.lite.audio;

import android.Manifest;
import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import com.taobao.taopai.api.publish.MutablePublication;
import com.taobao.taopai.api.publish.PublicationArtifactStatus;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.api.publish.PublishManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.lite.tracking.AudioMessagePageTracker;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.taopai.media.SimpleMediaPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AudioMessageModel implements MediaPlayer2.OnCompletionCallback,
	MediaPlayer2.OnStateChangedCallback,
	MediaRecorder.OnInfoListener,
	MediaRecorder.OnErrorListener,
	MediaPlayer2.OnSeekCompleteCallback
{
	private final Context context;
	private final File workspaceDir;

	/**
	 * Both bounds are converted from seconds in the constructor. stopRecording refuses to keep a
	 * take shorter than minDurationMillis, and maxDurationMillis is passed to
	 * MediaRecorder.setMaxDuration so the recorder reports MAX_DURATION_REACHED to onInfo.
	 */
	private final int minDurationMillis;
	private final int maxDurationMillis;

	/**
	 * Passed to the Rx timeout on the upload stream, which errors into onUploadError if no next
	 * event arrives within this many millis.
	 */
	private final int uploadProgressTimeoutMillis;

	private final String bizScene;
	private final String bizCode;

	private final PublishManager publishManager;
	private final AudioMessagePageTracker tracker;

	private final SimpleMediaPlayer audioPlayer;
	/**
	 * Non-null only between a successful realizeRecorder and unrealizeRecorder; stopRecording
	 * reuses it across takes by resetting and reconfiguring it.
	 */
	private MediaRecorder audioRecorder;

	/**
	 * SystemClock.uptimeMillis() captured when recording starts; getRecordingProgressMillis
	 * subtracts it from the current uptime.
	 */
	private long recorderStartTimeMillis;
	private boolean recording;

	/**
	 * Flag set when the trigger of stop method is earlier than the minimum duration limit.
	 */
	private boolean earlyStopAttempted;

	/**
	 * Saved by onSeekStart and restored by onSeekStop, so a drag pauses playback and resumes it
	 * only if it was wanted before the drag.
	 */
	private boolean seekStartTargetPlaying;

	/**
	 * lastErrorSource records which stage failed: PublishManager.class for uploads and
	 * AudioRecord.class for a failed stop. realizeRecorder sets only lastError and leaves the
	 * source as it was.
	 */
	private Throwable lastError;
	private Class<?> lastErrorSource;

	/**
	 * Path of working audio file.
	 */
	private File workingAudioPath;

	/**
	 * Dedicated audio data path.
	 */
	private File audioPath;

	/**
	 * Duration of audio data, in millis.
	 */
	private int audioDurationMillis;

	private Runnable onRecorderStateChanged;
	private Runnable onPlaybackStateChanged;
	private Runnable onUploadStateChanged;
	private Runnable onUploadCompletion;

	/**
	 * Non-null exactly while an upload subscription is live; isAudioDataUploading tests it and
	 * both terminal handlers clear it.
	 */
	private Disposable uploadJob;

	/**
	 * Latest progress item from the upload stream; state 1 is the value treated as a finished
	 * upload.
	 */
	private PublicationStatus uploadStatus;

	/**
	 * Reads the file id of the first artifact, which is the single m4a artifact added in upload;
	 * returns null until the upload has completed.
	 */
	private String getUploadFileId() {
		if (isAudioDataUploaded()) {
			return ((PublicationArtifactStatus) uploadStatus.getArtifacts().get(0)).getFileId();
		}
		return null;
	}

	/**
	 * Creates a fresh, uniquely named temp file, then applies source, format, encoder, output and
	 * limit in that order before prepare. Any failure propagates, and the caller decides what to
	 * do with the recorder.
	 */
	private File guardedConfigureRecorder(MediaRecorder audioRecorder) throws IOException {
		File outFile = File.createTempFile("temp", ".m4a", workspaceDir);
		audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		audioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		audioRecorder.setOutputFile(outFile.getAbsolutePath());
		audioRecorder.setMaxDuration(maxDurationMillis);
		audioRecorder.prepare();
		return outFile;
	}

	private boolean hasRecordAudioPermission() {
		return PermissionChecker.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
			== PermissionChecker.PERMISSION_GRANTED;
	}

	/**
	 * Clearing uploadStatus makes isAudioDataUploaded false, so a later upload() call can retry.
	 */
	private void onUploadError(@NonNull Throwable e) {
		uploadJob = null;
		uploadStatus = null;
		lastError = e;
		lastErrorSource = PublishManager.class;
		tracker.onUploadFailure(e);
		if (null != onUploadStateChanged) {
			onUploadStateChanged.run();
		}
	}

	/**
	 * Success is judged from the last progress status, not from completion itself. A stream that
	 * completes without a status in state 1 goes to onUploadError with the status exception, or
	 * with a generic one when there is none.
	 */
	private void onUploadFinished() {
		uploadJob = null;
		final PublicationStatus status = uploadStatus;
		if (null != status && 1 == status.getState()) {
			tracker.onUploadSuccess();
			if (null != onUploadStateChanged) {
				onUploadStateChanged.run();
			}
			if (null != onUploadCompletion) {
				onUploadCompletion.run();
			}
		} else {
			Throwable e = null == status ? null : status.getException();
			if (null == e) {
				// just in case
				e = new RuntimeException("unknown");
			}
			onUploadError(e);
		}
	}

	private void onUploadProgress(PublicationStatus status) {
		this.uploadStatus = status;
	}

	/**
	 * Returns false without touching lastError when permission is missing; getMissingPermissions
	 * reports that case. Listeners are attached before configuring so max-duration info reaches
	 * onInfo, and on any failure the half-built recorder is released and not stored.
	 */
	private boolean realizeRecorder() {
		if (!hasRecordAudioPermission()) {
			return false;
		}
		final MediaRecorder audioRecorder = new MediaRecorder();
		try {
			workspaceDir.mkdirs();
			audioRecorder.setOnInfoListener(this);
			audioRecorder.setOnErrorListener(this);
			final File outFile = guardedConfigureRecorder(audioRecorder);
			setWorkingAudioPath(outFile);
		} catch (final Throwable e) {
			audioRecorder.release();
			lastError = e;
			tracker.sendError(e);
			return false;
		}
		lastError = null;
		this.audioRecorder = audioRecorder;
		return true;
	}

	/**
	 * Deletes the previous kept clip from disk before replacing it, so passing null discards the
	 * current take.
	 */
	private void setAudioDataPath(File path) {
		if (null != audioPath) {
			audioPath.delete();
		}
		audioPath = path;
	}

	private void setWorkingAudioPath(File path) {
		if (null != workingAudioPath) {
			workingAudioPath.delete();
		}
		workingAudioPath = path;
	}

	/**
	 * Release errors are only reported to the tracker so teardown continues. Disposing the upload
	 * subscription stops its handlers from running after teardown.
	 */
	private void unrealizeRecorder() {
		final MediaRecorder audioRecorder = this.audioRecorder;
		if (null != audioRecorder) {
			try {
				audioRecorder.release();
			} catch (Throwable e) {
				tracker.sendError(e);
			}
			this.audioRecorder = null;
		}
		if (null != uploadJob) {
			uploadJob.dispose();
			uploadJob = null;
		}
	}

	/**
	 * Durations arrive in seconds and are cast to int millis; for example, a minRecordDuration of
	 * 3 becomes 3000. The player is created once here with this model as its completion, state and
	 * seek listener, and it lives until finish closes it.
	 */
	public AudioMessageModel(
			Context context,
			File workspaceDir,
			PublishManager publishManager,
			TaopaiParams taopaiParams,
			AudioMessagePageTracker tracker)
	{
		this.context = context;
		this.workspaceDir = workspaceDir;
		this.publishManager = publishManager;
		this.minDurationMillis = (int)TimeUnit.SECONDS.toMillis(taopaiParams.minRecordDuration);
		this.maxDurationMillis = (int)TimeUnit.SECONDS.toMillis(taopaiParams.getMaxDurationS());
		this.uploadProgressTimeoutMillis = taopaiParams.uploadProgressTimeoutMillis;
		this.bizScene = taopaiParams.bizScene;
		this.bizCode = taopaiParams.bizCode;
		this.tracker = tracker;
		this.audioPlayer = new SimpleMediaPlayer();
		this.audioPlayer.setOnCompletionCallback(this);
		this.audioPlayer.setOnStateChangedCallback(this);
		this.audioPlayer.setOnSeekComplete(this);
	}

	/**
	 * Create a bundle for Session result.
	 *
	 * @return Returns null if no data has been uploaded.
	 */
	public Bundle createSessionResult() {
		if (!isAudioDataUploaded()) {
			return null;
		}
		SessionResult.Builder builder = new SessionResult.Builder();
		builder.setFileId(getUploadFileId());
		builder.setDurationMillis(audioDurationMillis, true);
		return builder.get();
	}

	/**
	 * Also clears the player source and the upload status. startRecording refuses while audio data
	 * exists, and upload would otherwise skip as already done.
	 */
	public void deleteAudioData() {
		audioPlayer.setSource(null);
		audioPlayer.setTargetPlaying(false);
		audioDurationMillis = 0;
		uploadStatus = null;
		setAudioDataPath(null);
	}

	/**
	 * Deletes both the prepared working file and the kept clip and closes the player; it does not
	 * release the recorder, which unrealize does.
	 */
	public void finish() {
		setWorkingAudioPath(null);
		setAudioDataPath(null);
		audioPlayer.close();
	}

	/**
	 * @return True if an early stop was attempted. The flag was cleared on call.
	 */
	public boolean getAndClearEarlyStopAttempt() {
		boolean temp = earlyStopAttempted;
		if (temp) {
			earlyStopAttempted = false;
		}
		return temp;
	}

	/**
	 * Get the duration of audio data in millis.
	 *
	 * @return Returns 0 if no audio data is available.
	 */
	public int getDurationMillis() {
		return audioDurationMillis;
	}

	public Throwable getLastError() {
		return lastError;
	}

	public Class<?> getLastErrorSource() {
		return lastErrorSource;
	}

	public int getMaxDurationMillis() {
		return maxDurationMillis;
	}

	/**
	 * For example, 3000 ms yields 3.0f.
	 */
	public float getMinDurationSeconds() {
		return (float)minDurationMillis / 1000f;
	}

	@Nullable
	public String[] getMissingPermissions() {
		return hasRecordAudioPermission()
				? null
				: new String[] { Manifest.permission.RECORD_AUDIO };
	}

	/**
	 * Get the current playback position, in millis.
	 */
	public int getPlaybackTimeMillis() {
		return audioPlayer.getCurrentPosition();
	}

	/**
	 * Get the progress of manual recording, in millis.
	 */
	public int getRecordingProgressMillis() {
		// For example, a start at 10000 read at 12500 gives 2500. The start time is not cleared on
		// stop, so the value only tracks a take while recording.
		return (int)(SystemClock.uptimeMillis() - recorderStartTimeMillis);
	}

	public boolean hasAudioData() {
		return null != audioPath;
	}

	public boolean isAudioDataUploaded() {
		return null != uploadStatus && 1 == uploadStatus.getState();
	}

	public boolean isAudioDataUploading() {
		return null != uploadJob;
	}

	public boolean isPlaying() {
		return audioPlayer.isPlaying();
	}

	public boolean isRecording() {
		return recording;
	}

	@Override
	public void onCompletion(MediaPlayer2 mp) {
		tracker.onPlaybackCompletion();
		if (null != onPlaybackStateChanged) {
			onPlaybackStateChanged.run();
		}
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
	}

	/**
	 * When the recorder hits the limit set by setMaxDuration, the take is stopped and kept as if
	 * the user had stopped it. The UI is notified here because this stop did not come from a UI
	 * call.
	 */
	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		if (MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED == what) {
			if (isRecording()) {
				tracker.onRecorderMaxDurationReached();
				stopRecording();
				if (null != onRecorderStateChanged) {
					onRecorderStateChanged.run();
				}
			}
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer2 mp) {
		if (null != onPlaybackStateChanged) {
			onPlaybackStateChanged.run();
		}
	}

	/**
	 * Remembers whether playback was wanted, pauses it, and seeks to the drag start. On a
	 * completed player, target playing is first set true and then false, as seek() also does.
	 */
	public void onSeekStart(int progress) {
		seekStartTargetPlaying = audioPlayer.isTargetPlaying();
		if (audioPlayer.isCompleted()) {
			audioPlayer.setTargetPlaying(true);
		}
		audioPlayer.setTargetPlaying(false);
		audioPlayer.seekTo(progress);
	}

	/**
	 * Restores the playing intent captured by onSeekStart; the progress argument is not used.
	 */
	public void onSeekStop(int progress) {
		audioPlayer.setTargetPlaying(seekStartTargetPlaying);
	}

	/**
	 * Reads the player's duration once metadata is available, replacing the elapsed-time value set
	 * by stopRecording.
	 */
	@Override
	public void onStateChanged(MediaPlayer2 mp, int state, int substate) {
		if (hasAudioData() && mp.hasMetadata()) {
			audioDurationMillis = mp.getDuration();
		}
		if (null != onPlaybackStateChanged) {
			onPlaybackStateChanged.run();
		}
	}

	/**
	 * The player is realized only after the recorder succeeds, so a false return leaves the
	 * player's target state untouched.
	 */
	public boolean realize() {
		if (!realizeRecorder()) {
			return false;
		}
		audioPlayer.setTargetRealized(true);
		return true;
	}

	/**
	 * For a completed player, target playing is toggled on and then off before seeking, leaving
	 * the target state not playing.
	 */
	public void seek(int progress) {
		if (audioPlayer.isCompleted()) {
			audioPlayer.setTargetPlaying(true);
			audioPlayer.setTargetPlaying(false);
		}
		audioPlayer.seekTo(progress);
	}

	public void setOnPlaybackStateChangedCallback(Runnable onPlaybackStateChanged) {
		this.onPlaybackStateChanged = onPlaybackStateChanged;
	}

	public void setOnRecorderStateChangedCallback(Runnable onRecorderStateChanged) {
		this.onRecorderStateChanged = onRecorderStateChanged;
	}

	public void setOnUploadCompletionCallback(Runnable onUploadCompletion) {
		this.onUploadCompletion = onUploadCompletion;
	}

	public void setOnUploadStateChanged(Runnable onUploadStateChanged) {
		this.onUploadStateChanged = onUploadStateChanged;
	}

	public void startPlaying() {
		audioPlayer.setTargetPlaying(true);
	}

	/**
	 * Refuses while a kept clip exists, so deleteAudioData must come first. The error fields are
	 * cleared even when start threw, since that failure is only sent to the tracker; callers see
	 * it through the return value, taken from the recording flag.
	 */
	public boolean startRecording() {
		if (hasAudioData()) {
			return false;
		}
		final MediaRecorder audioRecorder = this.audioRecorder;
		if (null != audioRecorder && !isRecording()) {
			try {
				audioRecorder.start();
				recording = true;
				recorderStartTimeMillis = SystemClock.uptimeMillis();
			} catch (final Exception e) { // RuntimeException, IllegalStateException
				tracker.sendError(e);
			}
			lastError = null;
			lastErrorSource = null;
		}
		return isRecording();
	}

	public void stopPlaying() {
		audioPlayer.setTargetPlaying(false);
	}

	public boolean stopRecording() {
		return stopRecording(false);
	}

	/**
	 * Returns false only for a too-short keep attempt. For example, with a minimum of 3000,
	 * stopping at 1800 ms sets earlyStopAttempted and leaves recording running; discard bypasses
	 * the minimum. Every other path returns true, even when nothing was recording or stop threw.
	 */
	public boolean stopRecording(boolean discard) {
		final MediaRecorder audioRecorder = this.audioRecorder;
		if (null != audioRecorder && isRecording()) {
			final int elapsedTime = getRecordingProgressMillis();
			if (!discard && elapsedTime < minDurationMillis) {
				earlyStopAttempted = true;
				return false;
			}
			earlyStopAttempted = false;
			Exception errorOnStop = null;
			try {
				audioRecorder.stop();
			} catch (final Exception e) { // RuntimeException, IllegalStateException
				errorOnStop = e;
				tracker.sendError(e);
			}
			// The recorder is treated as stopped whether or not stop threw, so the flag is cleared
			// before the file is handled.
			recording = false;
			if (discard) {
				setWorkingAudioPath(null);
			} else {
				if (null != errorOnStop) {
					lastError = errorOnStop;
					lastErrorSource = AudioRecord.class;
					setWorkingAudioPath(null);
				} else {
					// Moves the working file into audioPath. Nulling workingAudioPath keeps the
					// next setWorkingAudioPath from deleting the kept clip.
					setAudioDataPath(workingAudioPath);
					workingAudioPath = null;
					// Elapsed uptime stands as the duration until onStateChanged reads the
					// player's value.
					audioDurationMillis = elapsedTime;
					audioPlayer.setSource(audioPath.getAbsolutePath());
				}
			}
			// Prepares the recorder again on a new temp file so another take can start right away.
			// A failure here is only tracked.
			try {
				audioRecorder.reset();
				File path = guardedConfigureRecorder(audioRecorder);
				setWorkingAudioPath(path);
			} catch (Throwable e) {
				tracker.sendError(e);
			}
		}
		return true;
	}

	/**
	 * A discarding stop bypasses the minimum-duration check, so any take in progress is dropped
	 * along with its file.
	 */
	public void unrealize() {
		stopRecording(true);
		audioPlayer.setTargetRealized(false);
		unrealizeRecorder();
	}

	/**
	 * Ignored while an upload runs, after success, or when there is no clip. The timeout is
	 * scheduled on the Android main thread.
	 */
	public void upload() {
		if (!isAudioDataUploading()
				&& !isAudioDataUploaded()
				&& hasAudioData())
		{
			MutablePublication temp = new MutablePublication().setBizScene(bizScene);
			temp.addFileArtifact()
					.setFilePath(audioPath)
					.setFileType("m4a")
					.setBizType(bizCode);
			uploadJob = publishManager.createSimpleJob(temp)
					.timeout(uploadProgressTimeoutMillis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
					.subscribe(this::onUploadProgress,
							this::onUploadError,
							this::onUploadFinished);
		}
	}
}
