/*
 * Holds the editing state for one session as a data-binding observable: it wraps the session's
 * Project, the shared Timeline and EffectTrackEditor, and the CompositingPlayer. Edits to music,
 * text and video tracks go through ProjectCompat. After a music or volume change the attached
 * player, if any, is told which content changed, and a bindable property change is fired. Player
 * callbacks registered in setPlayer are fanned out to the registered EditorModule list, and save
 * and videoCut are fanned out the same way. The constructor, initialize and setPlayer must run
 * before any project- or player-dependent method.
 */
package com.taobao.taopai.business.edit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.util.ArrayList;

public class EditorModel
	extends BaseObservable
{
	private static final String TAG = "EditorModel";

	/**
	 * Listeners receive player, timeline, save and cut events in the order they were added; a
	 * module added twice is notified twice.
	 */
	private final ArrayList<EditorModule> modules = new ArrayList<>();

	private final SessionBootstrap bootstrap;

	private final SessionClient session;

	private final Timeline timeline = new Timeline();

	private final EffectTrackEditor effectTrack = new EffectTrackEditor();

	private final Thumbnailer thumbnailer;

	private Project project;

	private CompositingPlayer player;

	/**
	 * Last duration reported by the player, kept only to detect changes in onPlayerStateChanged;
	 * getDurationMillis reads the project instead.
	 */
	private int durationMillis = 0;

	/**
	 * Only links the effect editor to the shared timeline and creates the thumbnailer; the project
	 * field stays null until initialize is called.
	 */
	public EditorModel(SessionBootstrap bootstrap, SessionClient session) {
		this.session = session;
		this.bootstrap = bootstrap;
		this.effectTrack.setTimeline(this.timeline);
		this.thumbnailer = bootstrap.createThumbnailer(session);
	}

	private void onPlayerProgress(MediaPlayer2 player, long progressMs) {
		this.onTimeChanged(player, progressMs);
	}

	private void onPlayerStateChanged(MediaPlayer2 player, int state, int errorCode) {
		// Timeline listeners run only when the player's duration differs from the cached one, so
		// repeated state changes with the same duration don't refire them; module state listeners
		// and the binding notification still run every time.
		int newDuration = player.getDuration();
		if (this.durationMillis != newDuration) {
			this.durationMillis = newDuration;
			this.onTimelineChanged();
		}
		this.onPlayerStateChange(player);
		this.notifyPropertyChanged(5);
	}

	private void onPrimaryCompletion(MediaPlayer2 player) {
		for (EditorModule module : this.modules) {
			module.onPrimaryCompletion();
		}
	}

	public void addModule(EditorModule module) {
		modules.add(module);
	}

	public void addTextLine(TextTrack newTextTrack) {
		ProjectCompat.addTextTrack(this.project, newTextTrack);
	}

	public void clearTextLines() {
		ProjectCompat.clearTextTrackGroup(this.project);
	}

	public TextTrack createTextTrack() {
		return ProjectCompat.createTextTrack(this.project);
	}

	public TimelineThumbnailer createTimelineThumbnailer()
	{
		return this.bootstrap.createTimelineThumbnailer(this.session);
	}

	/**
	 * Clears the audio track, tells the player its content changed if one is attached, then
	 * refreshes bound music properties.
	 */
	public void deleteMusicTrack() {
		ProjectCompat.clearAudioTrack(project);

		final CompositingPlayer player = this.player;
		if (null != player) {
			player.notifyContentChanged(16);
		}

		this.notifyPropertyChanged(1);
	}

	/**
	 * Converts the project duration to seconds, e.g. 12500 ms gives 12.5.
	 */
	public float getDuration() {
		return this.getDurationMillis() / 1000f;
	}

	public long getDurationMillis() {
		return ProjectCompat.getDurationMillis(this.project);
	}

	public EffectTrackEditor getEffectTrack() {
		return this.effectTrack;
	}

	@Nullable
	public TrackGroup getFontModels() {
		if (null == project) {
			return null;
		}
		return ProjectCompat.getTextTrackGroup(project);
	}

	public int getHeight() {
		Project project = this.project;
		return null == project ? 0 : project.getHeight();
	}

	AudioTrack getMusicTrack() {
		return ProjectCompat.getAudioTrack(this.project);
	}

	@Bindable
	public float getMusicTrackAudioVolume() {
		return ProjectCompat.getMusicTrackAudioVolume(this.project);
	}

	public String getMusicTrackDisplayName() {
		final AudioTrack track = ProjectCompat.getAudioTrack(this.project);
		if (null == track) {
			return null;
		}
		else {
			return track.getName();
		}
	}

	/**
	 * Returns 0 when there is no music track; otherwise returns a whole number of repeats of the
	 * track's content length that is always longer than the timeline.
	 */
	public int getMusicTrackDurationMillis() {
		final AudioTrack track = ProjectCompat.getAudioTrack(this.project);
		if (null == track) {
			return 0;
		}
		else {
			final int contentDurationMillis = ProjectCompat.getContentDurationMillis(track);
			final int requiredDurationMillis = this.getTimeline().getDurationMillis();
			if (contentDurationMillis < requiredDurationMillis) {
				// Example: content 3000 ms, timeline 10000 ms gives ceil(3.33) = 4, plus 2 = 6,
				// times 3000 = 18000 ms; a timeline of 2000 ms takes the else branch and gives
				// 6000 ms.
				return (int)(Math.ceil((float) requiredDurationMillis / contentDurationMillis) + 2) * contentDurationMillis;
			}
			else {
				return 2 * contentDurationMillis;
			}
		}
	}

	@Bindable
	public float getMusicTrackStartTime() {
		return ProjectCompat.getAudioTimeRangeStart(ProjectCompat.getAudioTrack(this.project));
	}

	/**
	 * Seconds to whole milliseconds, truncated: 1.5 s gives 1500.
	 */
	public int getMusicTrackStartTimeMillis() {
		return (int)(1000F * getMusicTrackStartTime());
	}

	public boolean getNeedAudio() {
		// Before initialize the project is null and audio is reported as needed.
		return project == null ? true : ProjectCompat.getNeedAudio(project);
	}

	@Bindable
	public float getPrimaryTrackAudioVolume() {
		return ProjectCompat.getPrimaryTrackAudioVolume(this.project);
	}

	public Thumbnailer getThumbnailer() {
		return this.thumbnailer;
	}

	public Timeline getTimeline() {
		return this.timeline;
	}

	@NonNull
	public TrackGroup getVideoTrackGroup() {
		// Reads the project from the session rather than the cached field, so it works even before
		// initialize.
		return ProjectCompat.getVideoTrackGroup(this.session.getProject());
	}

	public int getWidth() {
		Project project = this.project;
		return null == project ? 0 : project.getWidth();
	}

	/**
	 * Caches the session's project and passes it to the effect editor and the timeline; call this
	 * before any method that reads this.project.
	 */
	public void initialize() {
		this.project = this.session.getProject();
		this.effectTrack.setProject(this.project);
		this.timeline.setProject(this.project);
	}

	public boolean isMusicTrackEmpty() {
		return ProjectCompat.isEmpty(this.getMusicTrack());
	}

	@Bindable
	public boolean isPrimaryTrackMute() {
		return ProjectCompat.isPrimaryTrackAudioMute(this.project);
	}

	public void onPlayerStateChange(MediaPlayer2 player) {
		for (EditorModule module : this.modules) {
			module.onPlayerStateChange(player);
		}
	}

	/**
	 * Modules see the new time before the bound time property is refreshed.
	 */
	public void onTimeChanged(MediaPlayer2 player, long timeMs) {
		for (EditorModule module : this.modules) {
			module.onTimeChanged(player, timeMs);
		}

		this.notifyPropertyChanged(4);
	}

	/**
	 * The session is notified before the modules, so modules reacting to the change see the
	 * session already updated.
	 */
	public void onTimelineChanged() {
		this.session.notifyTimelineChanged();

		for (EditorModule module : this.modules) {
			module.onTimelineChanged();
		}
	}

	public void removeModule(EditorModule module) {
		this.modules.remove(module);
	}

	public void removeTextLine(TextTrack newTextTrack) {
		ProjectCompat.removeTextTrack(this.project, newTextTrack);
	}

	public void save() {
		for (EditorModule module : this.modules) {
			module.save();
		}
	}

	public void setMusicTrack(final MusicInfo musicInfo) {
		ProjectCompat.setAudioTrack(this.project, musicInfo);

		final CompositingPlayer player = this.player;
		if (null != player) {
			player.notifyContentChanged(16);
		}

		this.notifyPropertyChanged(1);
	}

	public void setMusicTrackAudioVolume(float volume) {
		// An unchanged volume returns early, so the player is not told to reload and no binding
		// event fires.
		if (ProjectCompat.getMusicTrackAudioVolume(project) == volume) {
			return;
		}

		ProjectCompat.setMusicTrackAudioVolume(project, volume);

		final CompositingPlayer player = this.player;
		if (null != player) {
			player.notifyContentChanged(16);
		}

		this.notifyPropertyChanged(6);
	}

	/**
	 * Does nothing when there is no music track; otherwise stores the in/out range and the scroll
	 * offset on the track.
	 */
	public void setMusicTrackStartTimeMillis(final float startTimeMillis, final float endTimeMillis, final float scrollTimeMillis) {
		AudioTrack track = ProjectCompat.getAudioTrack(this.project);
		if (null == track) {
			return;
		}

		ProjectCompat.setAudioTimeRangeMillis(track, startTimeMillis, endTimeMillis);
		ProjectCompat.setScrollMillis(track, scrollTimeMillis);

		this.player.notifyContentChanged(16);
		this.notifyPropertyChanged(2);
	}

	/**
	 * Assign a new player to the model and register the model's callbacks on it.
	 */
	public void setPlayer(CompositingPlayer player) {
		// Replacing the player re-points the timeline and effect editor at it and routes its
		// state, progress and completion callbacks back into this model; player must not be null.
		this.player = player;
		this.timeline.setPlayer(player);
		this.effectTrack.setPlayer(player);
		player.setOnStateChangedCallback(this::onPlayerStateChanged);
		player.setOnProgressCallback(this::onPlayerProgress);
		player.setOnCompletionCallback(this::onPrimaryCompletion);
	}

	public void setPrimaryTrackAudioVolume(float volume) {
		// Same early return as the music volume setter; here the player is told a different
		// content change.
		if (ProjectCompat.getPrimaryTrackAudioVolume(project) == volume) {
			return;
		}

		ProjectCompat.setPrimaryTrackAudioVolume(project, volume);

		final CompositingPlayer player = this.player;
		if (null != player) {
			player.notifyContentChanged(32);
		}

		this.notifyPropertyChanged(6);
	}

	public void setPrimaryTrackMute(boolean mute) {
		// Compares with the current mute state so repeated calls with the same value cause no
		// reload or binding event.
		if (this.isPrimaryTrackMute() == mute) {
			return;
		}

		ProjectCompat.setPrimaryTrackAudioMute(this.project, mute);

		final CompositingPlayer player = this.player;
		if (null != player) {
			player.notifyContentChanged(32);
		}

		this.notifyPropertyChanged(3);
	}

	/**
	 * Applies one range to the whole video track group, logs each resulting track, and reports
	 * whether any track survived.
	 */
	public boolean setVideoTimeRangeMillis(final long fromInPoint, final long toOutPoint)
	{
		TixelDocument document = project.getDocument();
		TrackGroup videoTrackGroup = this.getVideoTrackGroup();
		ProjectCompat.setVideoTimeRangeMillis(document, videoTrackGroup, fromInPoint, toOutPoint);

		for (Node node : videoTrackGroup.getChildNodes()) {
			// Assumes every child of the video group is a VideoTrack.
			VideoTrack track = (VideoTrack) node;
			Log.fe(TAG, "[%.3f -> %.3f) startTime=%.2f", track.getInPoint(), track.getOutPoint(), track.getStartTime());
		}

		// The cut-delete flag is set only when tracks remain; an empty group leaves the flag alone
		// and returns false.
		if (videoTrackGroup.hasChildNodes()) {
			this.setVideoTrack(true);
			
			return true;
		}
		else {
			return false;
		}
	}

	public void setVideoTrack(boolean need) {
		ProjectCompat.setCutDelete(this.project, need);
	}

	/**
	 * Forwards the cut request to every module in registration order.
	 */
	public void videoCut() {
		for (EditorModule module : this.modules) {
			module.videoCut();
		}
	}
}
