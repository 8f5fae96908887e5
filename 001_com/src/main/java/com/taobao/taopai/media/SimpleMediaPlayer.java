/*
 * Wraps an Android MediaPlayer behind a target-state model: callers set a source, a surface, a
 * priority and target bits (realized, playing), and each setter calls doTransition, which repeats
 * doTransitionStep until a step returns the state it was given. Each step issues at most one
 * MediaPlayer command (set source, prepare, start, pause, stop, reset), and the prepared and
 * completion callbacks re-enter the same loop. A Handler created on the constructing thread
 * carries progress polling, state-change notices, completions and seeks to the current position,
 * and the setters that call threadGuard must run on that thread. An optional SeekingTimeEditor
 * rewrites seek targets and may trigger seeks during playback and at end of stream. close() nulls
 * the Handler, which is how every isClosed check detects a closed player.
 */
package com.taobao.taopai.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.mediafw.impl.SeekingTimeEditor;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.MediaInterop;
import com.taobao.tixel.android.media.MediaMetadataSupport;
import com.taobao.tixel.logging.Log;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * A simple media player.
 * <p>
 *     Unlike {@link android.media.MediaPlayer}, that is a state machine, this player maintains a
 *     "target" state that is similar to a target value of an observable property that can evolve over
 *     time. When setters, like {@link #setSource(String)}, {@link #setSurface(Surface)}, are called,
 *     they only say "I am going into that new state", will make attempts to tune the player into the
 *     new state, will transition into the state if possible, but won't throw an exception if the transition
 *    fails.
 * </p>
 * {@hide}
 */
public final class SimpleMediaPlayer
	extends com.taobao.tixel.android.media.SimpleMediaPlayer
	implements
		Handler.Callback,
		MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener,
		MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnInfoListener,
		MediaPlayer.OnErrorListener
{
	private static final String TAG = "SimpleMediaPlayer";

	/**
	 * States of the wrapped MediaPlayer as tracked here; doTransitionStep moves between them and
	 * doSetState publishes the final one.
	 */
	static final int STATE_IDLE = 0;
	static final int STATE_INITIALIZED = 1;
	static final int STATE_PREPARING = 2;
	static final int STATE_PREPARED = 3;
	static final int STATE_PAUSED = 4;
	static final int STATE_STARTED = 5;
	static final int STATE_STOPPED = 6;
	static final int STATE_COMPLETED = 7;

	// these are specific to this simple media player implementation
	static final int STATE_END = 8;
	/**
	 * STATE_END is set only by close(); STATE_ERROR is entered when start or pause fails, and
	 * doTransitionStep has no case for it, so a transition loop ends there.
	 */
	static final int STATE_ERROR = 9;

	/**
	 * Bits of targetStateAttribBits: REALIZED asks for a prepared player and PLAYING asks for
	 * playback; STATE_STARTED is reached only when both are set.
	 */
	static final int STATE_ATTRIB_BIT_REALIZED = 0x01;
	static final int STATE_ATTRIB_BIT_PLAYING = 0x02;

	/**
	 * States in which MediaPlayer.getDuration is asked directly; in the others getDuration reads
	 * the duration from the data source metadata.
	 */
	static final boolean hasMetadataInState(int state) {
		switch (state) {
		case STATE_PREPARED:
		case STATE_PAUSED:
		case STATE_STARTED:
		case STATE_STOPPED:
		case STATE_COMPLETED:
			return true;
		}

		return false;
	}

	/**
	 * States in which a seek is issued at once; unlike hasMetadataInState, STOPPED is excluded, so
	 * performSeek defers the position to pendingSeekPosition there.
	 */
	static final boolean isSeekableInState(int state) {
		switch (state) {
		case STATE_PREPARED:
		case STATE_PAUSED:
		case STATE_STARTED:
		case STATE_COMPLETED:
			return true;
		}

		return false;
	}

	/**
	 * Ten hours in milliseconds; longer durations are only logged by getDuration, not clamped.
	 */
	private static final int MAX_DURATION_MILLIS = 10 * 60 * 60 * 1000;
	/**
	 * Marks "no seek"; it cannot equal a real target because every issued position is clamped to
	 * at least 0.
	 */
	private static final int INVALID_SEEK_POSITION = Integer.MIN_VALUE;
	/**
	 * Milliseconds between progress polls while started.
	 */
	private static final int PROGRESS_INTERVAL = 16;

	/**
	 * Message codes understood by handleMessage.
	 */
	private static final int WHAT_PROGRESS = 0;
	private static final int WHAT_PLAYBACK_STATE_CHANGED = 1;
	private static final int WHAT_NOP_SEEK_COMPLETE = 2;
	private static final int WHAT_COMPLETION = 3;

	/**
	 * When true, preparing waits until a surface has been set.
	 */
	private boolean videoMode;
	private boolean mLoop;
	/**
	 * Changed through doSetState, except in the completion and seek-complete handlers, which
	 * assign it directly without posting a state-change notice.
	 */
	private int state = STATE_IDLE;
	/**
	 * A negative value makes hasTargetStateAttrib report no bits, so the player is driven to stop
	 * and reset to IDLE.
	 */
	private int priorityLevel = 0;

	private float playbackRate = 1.0f;
	private float volume = 1.0f;
	private boolean mute = false;

	private int targetStateAttribBits = 0;
	/**
	 * Seek requested while not seekable; the next doTransitionStep that sees a seekable state
	 * issues it and clears this field.
	 */
	private int pendingSeekPosition = INVALID_SEEK_POSITION;
	/**
	 * Last clamped seek target issued, reported to listeners when the seek completes.
	 */
	private int seekPosition = INVALID_SEEK_POSITION;
	/**
	 * Last position dispatched by doProgress, so an unchanged position is not reported twice.
	 */
	private int lastProgress = INVALID_SEEK_POSITION;

	private DefaultDataLocator dataSource;

	private final MediaPlayer mMediaPlayer;
	/**
	 * Bound to the constructing thread's looper; close() sets it to null, which isClosed relies
	 * on.
	 */
	private Handler mHandler = new Handler(this);
	private Surface mSurface;
	/**
	 * Set when the surface changes during preparation so onPrepared applies it.
	 */
	private boolean mSurfaceChanged;

	/**
	 * Built lazily from playbackRate; setPlaybackRate clears it so the next update rebuilds it.
	 */
	private PlaybackParams playbackParams;

	private SeekingTimeEditor timeEditor;

	public SimpleMediaPlayer() {
		this(new MediaPlayer());
	}

	/**
	 * Registers this instance for every listener, so all player callbacks land in this class.
	 */
	SimpleMediaPlayer(MediaPlayer mMediaPlayer) {
		this.mMediaPlayer = mMediaPlayer;
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnSeekCompleteListener(this);
		mMediaPlayer.setOnBufferingUpdateListener(this);
		mMediaPlayer.setOnInfoListener(this);
		mMediaPlayer.setOnErrorListener(this);
	}

	/**
	 * The notice is posted through the handler rather than delivered inline, so listeners run
	 * after the current transition has finished; arg1 is the new state and arg2 the old one.
	 */
	private void doSetState(int state) {
		int oldState = this.state;
		if (oldState != state) {
			this.state = state;
			mHandler.obtainMessage(WHAT_PLAYBACK_STATE_CHANGED, state, oldState).sendToTarget();
		}
	}

	/**
	 * On failure the error is dispatched and false returned, and doTransitionStep then keeps the
	 * current state.
	 */
	private boolean doStop() {
		try {
			Log.fd(TAG, "%x: stop()", identity());
			mMediaPlayer.stop();
			return true;
		}
		catch (Exception e) {
			Log.e(TAG, "", e);
			dispatchError(e);
		}

		return false;
	}

	private boolean doPause() {
		try {
			Log.fd(TAG, "%x: pause()", identity());
			mMediaPlayer.pause();
			return true;
		}
		catch (Exception e) {
			Log.e(TAG, "", e);
			dispatchError(e);
		}

		return false;
	}

	/**
	 * The current mute and volume values are pushed before each start; a failed start is only
	 * logged, and callers turn false into STATE_ERROR.
	 */
	private boolean doStart() {
		guardedUpdateVolume();
		try {
			Log.fd(TAG, "%x: start()", identity());
			mMediaPlayer.start();
		}
		catch (Exception e) {
			Log.e(TAG, "", e);
			return false;
		}

		// Polling is started only if none is queued, so repeated starts do not create parallel
		// poll chains.
		if (!mHandler.hasMessages(WHAT_PROGRESS)) {
			mHandler.sendEmptyMessageDelayed(WHAT_PROGRESS, PROGRESS_INTERVAL);
		}

		return true;
	}

	/**
	 * Refusing here leaves the player INITIALIZED; a later setSurface calls doTransition, which
	 * retries.
	 */
	private boolean doCheckPrepare() {
		if (videoMode && mSurface == null) {
			Log.fw(TAG, "%x: doCheckPrepare: no surface", identity());

			return false;
		}

		return true;
	}

	/**
	 * Playback params and the surface are applied before prepareAsync; the transition finishes
	 * later in onPrepared.
	 */
	private boolean doPrepare() {
		if (!doCheckPrepare()) {
			return false;
		}

		doUpdatePlaybackParams();

		doSetSurface(mSurface);

		try {
			Log.fd(TAG, "%x: prepareAsync()", identity());
			mMediaPlayer.prepareAsync();
		}
		catch (Exception e) {
			Log.e(TAG, "", e);

			return false;
		}

		return true;
	}

	private void doReset() {
		try {
			Log.fd(TAG, "%x: reset()", identity());
			mMediaPlayer.reset();
		}
		catch (Exception e) {
			Log.e(TAG, "", e);
		}
	}

	private void doSeek(int position) {
		try {
			Log.fd(TAG, "%x: seekTo(%d)", identity(), position);
			mMediaPlayer.seekTo(position);
		}
		catch (Exception e) {
			Log.e(TAG, "", e);
		}
	}

	private void doSetSurface(@Nullable Surface surface) {
		try {
			Log.fd(TAG, "%x: setSurface(%s)", identity(), Objects.toString(surface));
			mMediaPlayer.setSurface(surface);
		}
		catch (Throwable e) {
			Log.e(TAG, "failed to set surface", e);
		}
	}

	private void doUpdatePlaybackParams() {
		// PlaybackParams needs API level 23 (M); on older devices the playback rate is not
		// applied.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}

		if (playbackParams == null) {
			playbackParams = new PlaybackParams();
			playbackParams.setSpeed(playbackRate);
		}

		try {
			Log.fd(TAG, "%x: setPlaybackParams()", identity());
			mMediaPlayer.setPlaybackParams(playbackParams);
		}
		catch (Throwable e) {
			Log.e(TAG, "failed to set playback params", e);
		}
	}

	private void guardedUpdateVolume() {
		float v = mute ? 0.0f : volume;

		try {
			Log.fd(TAG, "%x: setVolume(%.2f, %.2f)", identity(), v, v);
			mMediaPlayer.setVolume(v, v);
		}
		catch (Throwable e) {
			Log.e(TAG, "failed to set volume", e);
		}
	}

	/**
	 * Self-rescheduling poll that ends once the state leaves STARTED; it reschedules before
	 * reading the position, so a seek made by the time editor does not break the chain. If two
	 * polls both read 1000 ms, only the first is dispatched.
	 */
	private void doProgress() {
		if (STATE_STARTED != state) {
			return;
		}

		mHandler.sendEmptyMessageDelayed(WHAT_PROGRESS, PROGRESS_INTERVAL);

		int position = getCurrentPosition();

		if (position == lastProgress) {
			return;
		}

		performTimeEdit(position);

		lastProgress = position;

		dispatchProgress(position);
	}

	/**
	 * Handles the message performSeek posts when the target already equals the current position,
	 * so listeners still get a seek completion.
	 */
	private void onFakeSeekComplete() {
		if (!isSeekableInState(state)) {
			Log.fw(TAG, "onFakeSeekComplete ignored in non seekable state: %d", state);

			return;
		}

		// The position may have moved since the message was posted; progress is dispatched only
		// if it still matches, while the seek completion is always dispatched.
		int position = getCurrentPosition();

		// only report progress if the position still matches the requested seek
		if (position == seekPosition) {
			dispatchProgress(seekPosition);
		}

		dispatchSeekComplete();
	}

	/**
	 * Setting PAUSED first makes the state seekable for the time editor and gives doTransition a
	 * non-playing state to start from.
	 */
	private void onCompletionInStartedState() {
		// treat the player as paused at the end of the stream
		state = STATE_PAUSED;
		dispatchProgress(getDuration());


		performTimeEditOnCompletion();

		int targetState;
		if (mLoop) {
			// With looping, playback is started again, and a failed start ends in STATE_ERROR.
			targetState = doStart() ? STATE_STARTED : STATE_ERROR;
		}
		else if (state == STATE_PAUSED) {
			// not looping: stop playing and enter the completed state
			targetStateAttribBits &= ~STATE_ATTRIB_BIT_PLAYING;
			targetState = STATE_COMPLETED;
		}
		else {
			targetState = state;
		}

		// Completion listeners are notified through the handler, after the transition below.
		postDispatchCompletion();

		doTransition(targetState);
	}

	/**
	 * Handles the completion event received while in {@link #STATE_PAUSED}.
	 */
	private void onCompletionInPausedState() {
		performTimeEditOnCompletion();

		postDispatchCompletion();

		doTransition(STATE_COMPLETED);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.fd(TAG, "%x: onCompletion state=%d", identity(), state);

		switch (state) {
		case STATE_STARTED:
			onCompletionInStartedState();
			break;

		case STATE_PAUSED:
			onCompletionInPausedState();
			break;

		// Completions in any other state are only logged.
		default:
			Log.e(TAG, "onCompletion unexpected");
			break;
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.fe(TAG, "%x: onError: %d %d", identity(), what, extra);
		// Returning true tells MediaPlayer the error was handled, so it does not go on to call
		// onCompletion; the tracked state is not changed here.
		dispatchError(what, extra);

		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {

		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case WHAT_PROGRESS:
			doProgress();
			break;

		case WHAT_PLAYBACK_STATE_CHANGED:
			dispatchStateChanged(msg.arg1, msg.arg2);
			break;

		case WHAT_NOP_SEEK_COMPLETE:
			onFakeSeekComplete();
			break;

		case WHAT_COMPLETION:
			// The closed check prevents a queued completion from being delivered once the player
			// is closed.
			if (!isClosed()) {
				dispatchCompletion();
			}
			break;
		}

		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.fd(TAG, "%x: onPrepared state=%d", identity(), state);
		// A prepared event in any other state, e.g. after a reset, is ignored.
		if (STATE_PREPARING == state) {
			if (mSurfaceChanged) {
				doSetSurface(mSurface);
				mSurfaceChanged = false;
			}

			doTransition(STATE_PREPARED);
		}
		else {
			Log.w(TAG, "unexpected prepared event");
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Log.fd(TAG, "%x: onSeekComplete state=%d position=%d vs %d",
			identity(),
			state,
			seekPosition,
			getCurrentPosition());

		// Seek completions with no issued target or in a non-seekable state are dropped.
		if (isSeekableInState(state) && (INVALID_SEEK_POSITION != seekPosition)) {
			switch (state) {
			case STATE_COMPLETED:
				// A seek from COMPLETED moves the player back to PAUSED without a state notice, so
				// getCurrentPosition reads the real position again.
				state = STATE_PAUSED;

				// fall through

			case STATE_PREPARED:
			case STATE_PAUSED:
				dispatchProgress(seekPosition);
				break;

			case STATE_STARTED:
				// do not dispatch progress in start state for now
				break;
			}

			dispatchSeekComplete();
		}
		else {
			Log.w(TAG, "seek complete ignored");
		}
	}

	/**
	 * True only when every bit of attrib is set and the priority is not negative.
	 */
	private boolean hasTargetStateAttrib(int attrib) {
		if (priorityLevel < 0) {
			return false;
		}

		return attrib == (targetStateAttribBits & attrib);
	}

	/**
	 * Returns false when the seek is deferred until the player becomes seekable. Example: duration
	 * 5000 ms and a request of 7000 ms clamp to 5000; if the position is already 5000, no seekTo
	 * is issued and a completion message is posted instead.
	 */
	private boolean performSeek(int position) {
		if (!isSeekableInState(state)) {
			pendingSeekPosition = position;
			return false;
		}

		// Drops any earlier same-position completion so only the latest seek reports.
		mHandler.removeMessages(WHAT_NOP_SEEK_COMPLETE);

		// a seek to the current position is reported through a message instead of a seek command
		int safePosition = MathUtils.clamp(position, 0, getDuration());
		if (safePosition == getCurrentPosition()) {
			seekPosition = safePosition;

			mHandler.obtainMessage(WHAT_NOP_SEEK_COMPLETE)
				.sendToTarget();

			return true;
		}

		seekPosition = safePosition;
		doSeek(seekPosition);

		return true;
	}

	/**
	 * <p>
	 *     given a position milli-second of the playing stream,
	 *     calculate if we want to modify that position.
	 *
	 *     simulate a seek command.
	 * </p>
	 * @param position the progress in milli seconds of the playing stream
	 */
	private void performTimeEdit(int position) {
		if (null == timeEditor) {
			return;
		}

		if (!isSeekableInState(state)) {
			return;
		}

		// A deferred seek is waiting to be applied, so the editor must not issue another one
		// first.
		if (INVALID_SEEK_POSITION != pendingSeekPosition) {
			return;
		}

		// The editor works in microseconds: 1500 ms becomes 1,500,000 µs, and its seek time is
		// divided by 1000 to get back to milliseconds.
		long microseconds = TimeUnit.MILLISECONDS.toMicros(position);

		int action = timeEditor.feedSample(microseconds, 0);
		switch (action) {
		case 2:
			// drop
			Log.fw(TAG, "time edit: drop action ignored: pts=%d", microseconds);
			break;

		case 1:
			// seek
			performSeek((int)(timeEditor.getSeekTime() / 1000));
			break;
		}
	}

	/**
	 * <p>
	 *     final chance for time editor
	 * </p>
	 */
	private void performTimeEditOnCompletion() {
		if (null == timeEditor) {
			return;
		}

		if (!isSeekableInState(state)) {
			return;
		}

		if (INVALID_SEEK_POSITION != pendingSeekPosition) {
			return;
		}

		// Read after the caller has set the paused state, so this is the position at the end of
		// the stream.
		int position = getCurrentPosition();

		long microseconds = TimeUnit.MILLISECONDS.toMicros(position);

		int action = timeEditor.feedEndOfStream(microseconds);
		switch (action) {
		case 1:
			// seek
			performSeek((int)(timeEditor.getSeekTime() / 1000));
			break;
		}
	}

	private void doTransition() {
		// Re-evaluates from the current state after the target bits, priority or surface change.
		int targetState = state;
		doTransition(targetState);
	}

	/**
	 * Each step may issue one command and return the next state, which is fed back in until a step
	 * returns its input; only that final state is published. Example: IDLE with source, realized
	 * and playing set, audio only, goes IDLE to INITIALIZED to PREPARING and stops there, and
	 * onPrepared later continues PREPARED to STARTED.
	 */
	private void doTransition(int targetState) {
		for (;;) {
			int transitionTarget = doTransitionStep(targetState);

			if (transitionTarget == targetState) {
				if (state != targetState) {
					doSetState(targetState);
				}

				return;
			}

			Log.fd(TAG, "doTransition %d -> %d", targetState, transitionTarget);

			targetState = transitionTarget;
		}
	}

	/**
	 * Performs a single transition step from the given state towards the target state attributes.
	 *
	 * @param state the current state
	 * @return the next state, or the given state if no further transition is possible
	 */
	private int doTransitionStep(int state) {
		if (isClosed()) {
			Log.e(TAG, "attempting to operate on a dead MediaPlayer", new Exception());
			return state;
		}

		// A deferred seek is issued before any start, so playback begins at the requested
		// position; a pending -20 ms becomes 0.
		if (INVALID_SEEK_POSITION != pendingSeekPosition && isSeekableInState(state)) {
			seekPosition = MathUtils.clamp(pendingSeekPosition, 0, Math.max(0, mMediaPlayer.getDuration()));
			doSeek(seekPosition);

			pendingSeekPosition = INVALID_SEEK_POSITION;
		}

		switch (state) {
		case STATE_COMPLETED:
		case STATE_PAUSED:
		case STATE_PREPARED:
			// A failed stop returns the same state, which ends the loop.
			if (!hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED)) {
				return doStop() ? STATE_STOPPED : state;
			}

			if (hasTargetStateAttrib(STATE_ATTRIB_BIT_PLAYING)) {
				return doStart() ? STATE_STARTED : STATE_ERROR;
			}

			break;

		case STATE_STARTED:
			if (!hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED)) {
				return doStop() ? STATE_STOPPED : state;
			}

			if (!hasTargetStateAttrib(STATE_ATTRIB_BIT_PLAYING)) {
				return doPause() ? STATE_PAUSED : STATE_ERROR;
			}

			break;

		// MediaPlayer cannot start again from stopped without preparing; if the player is not
		// realized or preparing fails, it is reset back to IDLE.
		case STATE_STOPPED:
			if (hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED) && doPrepare()) {
				return STATE_PREPARING;
			}

			// IDLE means no further actions required at the moment
			doReset();
			return STATE_IDLE;

		case STATE_INITIALIZED:
			// doCheckPrepare is asked first so a missing surface just waits instead of resetting;
			// a failed prepare resets and sets the source again, leaving the state INITIALIZED.
			if (hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED) && doCheckPrepare()) {
				if (doPrepare()) {
					return STATE_PREPARING;
				}

				doReset();
				doSetDataSource();
			}

			break;

		case STATE_IDLE:
			if (hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED)) {
				// Without a source the player stays IDLE.
				return doSetDataSource() ? STATE_INITIALIZED : state;
			}

			break;
		}

		return state;
	}

	private boolean doSetDataSource() {
		if (dataSource == null) {
			return false;
		}

		try {
			Log.fd(TAG, "%x: setSource()", identity());
			MediaInterop.configure(mMediaPlayer, dataSource);
		}
		catch (Exception e) {
			Log.e(TAG, "", e);
			dispatchError(e);

			return false;
		}

		return true;
	}

	private void postDispatchCompletion() {
		mHandler.sendEmptyMessage(WHAT_COMPLETION);
	}

	private void setSourceInternal(DefaultDataLocator source) {
		threadGuard();
		if (isClosed()) {
			return;
		}

		// A null source leaves the player IDLE after the transition below.
		dataSource = source;

		// The reset discards whatever was prepared for the previous source before the target state
		// is rebuilt from IDLE.
		doReset();

		doTransition(STATE_IDLE);
	}

	@Override
	public void setMute(boolean mute) {
		threadGuard();
		if (isClosed()) {
			return;
		}

		this.mute = mute;
		guardedUpdateVolume();
	}

	@Override
	public void setLoop(boolean loop) {
		mLoop = loop;
	}

	@Override
	public void setPlaybackRate(float rate) {
		// Equal rates skip a redundant setPlaybackParams; a new rate is applied immediately where
		// the API level allows.
		if (playbackRate == rate) {
			return;
		}

		playbackRate = rate;
		playbackParams = null;
		doUpdatePlaybackParams();
	}

	@Override
	public boolean seekTo(int position) {
		if (isClosed()) {
			Log.e(TAG, "seekTo called on a dead player");
			return false;
		}

		// With a time editor the requested time is mapped in microseconds, so 2000 ms is passed as
		// 2,000,000 µs and the result is divided back by 1000.
		SeekingTimeEditor timeEditor = this.timeEditor;
		if (null != timeEditor) {
			long time = timeEditor.getSampleTime(
				position * 1000L
			);

			position = (int)(time / 1000);
		}

		return performSeek(position);
	}

	@Override
	public boolean seekTo(int position, int seekMode) {
		// The seek mode is ignored.
		return seekTo(position);
	}

	@Override
	public float getPlaybackRate() {
		return playbackRate;
	}

	@Override
	public void setTargetRealized(boolean realized) {
		threadGuard();

		if (realized) {
			targetStateAttribBits |= STATE_ATTRIB_BIT_REALIZED;
		}
		else {
			targetStateAttribBits &= ~STATE_ATTRIB_BIT_REALIZED;
		}

		doTransition();
	}

	@Override
	public void setTargetPlaying(boolean playing) {
		threadGuard();

		if (playing) {
			targetStateAttribBits |= STATE_ATTRIB_BIT_PLAYING;
		}
		else {
			targetStateAttribBits &= ~STATE_ATTRIB_BIT_PLAYING;
		}

		doTransition();
	}

	@Override
	public void setPriority(int priority) {
		threadGuard();

		priorityLevel = priority;

		doTransition();
	}

	@Override
	public int getDuration() {
		if (isClosed()) {
			return 0;
		}

		int duration;
		if (hasMetadataInState(state)) {
			duration = mMediaPlayer.getDuration();
		}
		else {
			Log.e(TAG, "accessing duration when the player is not ready");
			// Reads the duration from the source's metadata with 0 as the default when the player
			// has none yet.
			duration = dataSource != null ? (int)MediaMetadataSupport.getDurationMillis(dataSource, 0) : 0;
		}

		// MediaPlayer may report a negative duration when it is unknown; callers get 0 instead.
		if (duration < 0) {
			return 0;
		}

		if (duration > MAX_DURATION_MILLIS) {
			Log.fe(TAG, "duration is too large %d", duration);
		}

		return duration;
	}

	@Override
	public int getCurrentPosition() {
		if (isClosed()) {
			return 0;
		}

		switch (state) {
		// Completed players report the duration instead of asking MediaPlayer.
		case STATE_COMPLETED:
			// a completed player reports the full duration
			return getDuration();

		default:
			try {
				return mMediaPlayer.getCurrentPosition();
			}
			catch (Exception e) {
				Log.e(TAG, "", e);
			}

			// A failing query yields 0.
			return 0;
		}
	}

	@Override
	public int getVideoWidth() {
		return mMediaPlayer.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return mMediaPlayer.getVideoHeight();
	}

	@Override
	public boolean isTargetPlaying() {
		return hasTargetStateAttrib(STATE_ATTRIB_BIT_PLAYING);
	}

	@Override
	public boolean hasMetadata() {
		return hasMetadataInState(state);
	}

	@Override
	public boolean isPlaying() {
		return STATE_STARTED == state;
	}

	@Override
	public boolean isCompleted() {
		return STATE_COMPLETED == state;
	}

	@Override
	public void setSource(@Nullable String path) {
		DefaultDataLocator dataLocator = null;

		if (path != null) {
			dataLocator = new DefaultDataLocator(path);
		}

		setSourceInternal(dataLocator);
	}

	@Override
	public void setSource(@Nullable String path, @Nullable Context context, @Nullable Uri uri) {
		DefaultDataLocator dataLocator = null;

		if (path != null || (context != null && uri != null)) {
			dataLocator = new DefaultDataLocator(path, context, uri);
		}

		setSourceInternal(dataLocator);
	}

	@Override
	public void setSource(@Nullable Context context, @Nullable Uri uri) {
		DefaultDataLocator dataLocator = null;

		if (context != null && uri != null) {
			dataLocator = new DefaultDataLocator(context, uri);
		}

		setSourceInternal(dataLocator);
	}

	private void threadGuard() {
		// After close the guard passes on any thread, so setters on a closed player return quietly
		// instead of throwing.
		if (isClosed()) {
			return;
		}

		if (!ThreadCompat.isCurrentThread(mHandler)) {
			throw new CalledFromWrongThreadException();
		}
	}

	private boolean isClosed() {
		return null == mHandler;
	}

	@Override
	public void setSurface(Surface surface) {
		threadGuard();

		// The surface is stored even when closed.
		mSurface = surface;

		if (isClosed()) {
			return;
		}

		switch (state) {
		// In these states there is nothing prepared yet; doPrepare applies mSurface.
		case STATE_IDLE:
		case STATE_INITIALIZED:
		case STATE_STOPPED:
			// cold set: the surface is applied when preparing
			break;

		case STATE_PREPARING:
			// applied once prepared
			mSurfaceChanged = true;
			break;

		default:
			// hot set:
			doSetSurface(mSurface);
			break;
		}

		doTransition();
	}

	int getState() {
		return state;
	}

	@Override
	public void setVolume(float left) {
		threadGuard();
		if (isClosed()) {
			return;
		}

		volume = left;

		guardedUpdateVolume();
	}

	@Override
	public void setVideoMode(boolean value) {
		videoMode = value;
	}

	@Override
	public void close() {
		// Nulling the handler below is what marks the player closed for isClosed and threadGuard.
		doSetState(STATE_END);

		if (null != mHandler) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}

		// The surface is released only when it is still valid.
		if (null != mSurface && mSurface.isValid()) {
			mSurface.release();
			mSurface = null;
		}

		Log.fd(TAG, "%x: release()", identity());
		mMediaPlayer.release();
	}

	/**
	 * No thread check; the editor is consulted from the next seek, progress poll or completion.
	 */
	public void setTimeEditor(SeekingTimeEditor timeEditor) {
		this.timeEditor = timeEditor;
	}

	private int identity() {
		return System.identityHashCode(this);
	}
}
