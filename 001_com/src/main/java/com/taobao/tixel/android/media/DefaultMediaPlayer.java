/*
 * Wraps an Android MediaPlayer in a state machine that is driven by desired attributes (realized,
 * playing) rather than by direct play and stop commands. Public setters record a target, such as
 * attribute bits, priority, surface or source, and call doTransition, which runs doTransitionStep
 * until the state stops changing and then publishes the result. MediaPlayer callbacks for
 * prepared, completion and seek complete feed back into the same loop. A Handler bound to the
 * constructing thread delivers state changes, progress ticks every 16 ms while started, synthetic
 * seek completions and completion events, and threadGuard requires callers to be on that thread.
 * Seeks asked for in non-seekable states are stored and applied once a seekable state is reached,
 * and an optional SeekingTimeEditor remaps seek positions and can redirect playback during
 * progress and at end of stream.
 */
package com.taobao.tixel.android.media;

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
import com.taobao.tixel.logging.Log;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 *     A simple media player built upon Android's MediaPlayer.
 * </p>
 */
public final class DefaultMediaPlayer extends SimpleMediaPlayer implements
        Handler.Callback,

        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener
{
    private static final String TAG = "DefaultMediaPlayer";

    public DefaultMediaPlayer() {
        this(new MediaPlayer());
    }

    /**
     * Registers this instance for all six MediaPlayer callbacks, so every player event enters the
     * state machine. The player is owned from here on, since close releases it.
     */
    DefaultMediaPlayer(MediaPlayer mp) {
        mMediaPlayer = mp;
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnErrorListener(this);
    }

    /**
     * Message codes for mHandler, handled in handleMessage.
     */
    private static final int WHAT_PROGRESS = 0;
    private static final int WHAT_PLAYBACK_STATE_CHANGED = 1;
    private static final int WHAT_NOP_SEEK_COMPLETE = 2;
    private static final int WHAT_COMPLETION = 3;

    /**
     * minimal progress update intervals in milliseconds
     */
    private static final int PROGRESS_INTERVAL = 16;

    /**
     * Ten hours in milliseconds (36,000,000). getDuration only logs a longer value and still
     * returns it.
     */
    private static final int MAX_DURATION_MILLIS = 10 * 60 * 60 * 1000;

    /**
     * Sentinel for "no seek". It can never be a real position because every issued seek is clamped
     * to at least 0.
     */
    private static final int INVALID_SEEK_POSITION = Integer.MIN_VALUE;

    /**
     * Bits of targetStateAttribBits. REALIZED asks for the source to be loaded and prepared, and
     * PLAYING asks for playback once prepared; reaching STARTED needs both bits.
     */
    static final int STATE_ATTRIB_BIT_REALIZED = 1 << 0;
    static final int STATE_ATTRIB_BIT_PLAYING = 1 << 1;

    /**
     * Life-cycle states of the wrapped player. state holds the last value reached by doTransition,
     * or a value set directly by a completion or seek callback.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_INITIALIZED = 1;
    static final int STATE_PREPARING = 2;
    static final int STATE_PREPARED = 3;
    static final int STATE_PAUSED = 4;
    static final int STATE_STARTED = 5;
    static final int STATE_STOPPED = 6;
    static final int STATE_COMPLETED = 7;
    static final int STATE_END = 8;
    static final int STATE_ERROR = 9;

    private boolean mLoop;
    private final MediaPlayer mMediaPlayer;
    private DefaultDataLocator dataSource;
    private SeekingTimeEditor timeEditor;
    private int state = STATE_IDLE;
    /**
     * Desired attributes set by setTargetRealized and setTargetPlaying. hasTargetStateAttrib
     * ignores them while priorityLevel is negative.
     */
    private int targetStateAttribBits;
    private float playbackRate = 1.0f;
    private float volume = 1.0f;
    private boolean mute = false;
    /**
     * Cached params; setPlaybackRate clears this so the next update rebuilds it with the new
     * speed.
     */
    private PlaybackParams playbackParams;
    private boolean videoMode;

    private Surface mSurface;
    /**
     * Set when a surface arrives during PREPARING; onPrepared applies that surface and clears the
     * flag.
     */
    private boolean mSurfaceChanged;
    /**
     * A seek requested in a non-seekable state, applied by doTransitionStep together with
     * mPendingSeekMode. A later request overwrites an earlier one.
     */
    private int pendingSeekPosition = INVALID_SEEK_POSITION;
    /**
     * Clamped target of the last issued seek, reported as progress by the seek-complete handlers.
     */
    private int seekPosition = INVALID_SEEK_POSITION;
    private int mPendingSeekMode;
    /**
     * Last position sent through dispatchProgress, so an unchanged position is not reported twice.
     */
    private int lastProgress = INVALID_SEEK_POSITION;
    /**
     * A negative level makes the player act as if no attribute were targeted, so the next
     * transition stops it.
     */
    private int priorityLevel = 0;
    /**
     * Created without a Looper argument, so it uses the constructing thread's looper. Set to null
     * by close, which is what isClosed tests.
     */
    private Handler mHandler = new Handler(this);

    /**
     * in video mode a surface is required before preparing
     */
    private boolean doCheckPrepare() {
        // In video mode this blocks the INITIALIZED step, and the player waits there until
        // setSurface calls doTransition again.
        if (videoMode) {
            if (mSurface == null) {
                Log.fw(TAG, "%x: doCheckPrepare: no surface", identity());
                return false;
            }
        }

        return true;
    }

    /**
     * A failure is dispatched as an error and returns false, which the STARTED step turns into
     * STATE_ERROR.
     */
    private boolean doPause() {
        try {
            Log.fd(TAG, "%x: pause()", identity());
            mMediaPlayer.pause();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "", e);
            dispatchError(e);
        }

        return false;
    }

    /**
     * Playback params and the surface must be applied before prepareAsync. Preparation finishes
     * later in onPrepared, so success here only means PREPARING, and a failure is only logged.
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
            return true;
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }

        return false;
    }

    /**
     * Runs for each WHAT_PROGRESS message and reschedules itself only while STARTED, so leaving
     * STARTED ends the tick chain. The reschedule comes before the equality check, so ticks
     * continue even while the position stays the same.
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
        // The time edit runs before lastProgress is stored. If it seeks, the next tick reports the
        // new position.
        performTimeEdit(position);
        lastProgress = position;
        dispatchProgress(position);
    }

    private void doReset() {
        try {
            Log.fd(TAG, "%x: reset()", identity());
            mMediaPlayer.reset();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * The seek-mode overload needs API 26, and older devices drop the mode. A failed seek is only
     * logged, so no seek completion follows it.
     */
    private void doSeek(int position, int seekMode) {
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                Log.fd(TAG, "%x: seekTo(%d, %d)", identity(), position, seekMode);
                mMediaPlayer.seekTo(position, seekMode);
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        } else {
            try {
                Log.fd(TAG, "%x: seekTo(%d)", identity(), position);
                mMediaPlayer.seekTo(position);
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        }
    }

    /**
     * A null source fails here and keeps the player in IDLE.
     */
    private boolean doSetDataSource() {
        if (null == dataSource) {
            return false;
        }

        try {
            Log.fd(TAG, "%x: setSource()", identity());
            MediaInterop.configure(mMediaPlayer, dataSource);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "", e);
            dispatchError(e);
        }

        return false;
    }

    /**
     * Posts the change instead of calling listeners directly, so dispatchStateChanged runs later
     * on the handler thread with arg1 as the new state and arg2 as the old one.
     */
    private void doSetState(int nextState) {
        int fromState = state;
        if (fromState == nextState) {
            return;
        }

        state = nextState;
        mHandler.obtainMessage(WHAT_PLAYBACK_STATE_CHANGED, nextState, fromState).sendToTarget();
    }

    private void doSetSurface(@Nullable Surface surface) {
        try {
            Log.fd(TAG, "%x: setSurface(%s)", identity(), Objects.toString(surface));
            mMediaPlayer.setSurface(surface);
        } catch (Throwable t) {
            Log.e(TAG, "failed to set surface", t);
        }
    }

    /**
     * Volume is applied before every start, so a mute or volume set while idle takes effect. A
     * progress tick is queued only if none is pending, which keeps a single 16 ms chain.
     */
    private boolean doStart() {
        guardedUpdateVolume();

        try {
            Log.fd(TAG, "%x: start()", identity());
            mMediaPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "", e);
            return false;
        }

        if (!mHandler.hasMessages(WHAT_PROGRESS)) {
            mHandler.sendEmptyMessageDelayed(WHAT_PROGRESS, PROGRESS_INTERVAL);
        }

        return true;
    }

    private boolean doStop() {
        try {
            Log.fd(TAG, "%x: stop()", identity());
            mMediaPlayer.stop();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "", e);
            dispatchError(e);
        }

        return false;
    }

    private void doTransition() {
        doTransition(state);
    }

    /**
     * Steps until a step returns its own input. For example, IDLE with both bits set goes IDLE to
     * INITIALIZED to PREPARING and stops there, because PREPARING has no case; onPrepared later
     * resumes from PREPARED to STARTED. Only the final state is published, so intermediate states
     * raise no event.
     */
    private void doTransition(int targetState) {
        for (;;) {
            int fromState = targetState;
            targetState = doTransitionStep(targetState);
            if (targetState == fromState) {
                break;
            }
            Log.fd(TAG, "doTransition %d -> %d", fromState, targetState);
        }

        if (state != targetState) {
            doSetState(targetState);
        }
    }

    /**
     * On a closed player this returns its input unchanged, which ends the loop in doTransition.
     */
    private int doTransitionStep(int fromState) {
        int targetState = fromState;

        if (isClosed()) {
            Log.e(TAG, "attempting to operate on a dead MediaPlayer", new Exception());
            return targetState;
        }

        // A pending seek is applied first in any seekable state, clamped to the player's duration.
        // For example, pending 90000 with duration 60000 seeks to 60000; max guards a negative
        // duration, leaving the range [0, 0].
        if ((INVALID_SEEK_POSITION != pendingSeekPosition) && isSeekableInState(fromState)) {
            seekPosition = MathUtils.clamp(pendingSeekPosition, 0, Math.max(0, mMediaPlayer.getDuration()));
            doSeek(seekPosition, mPendingSeekMode);
            pendingSeekPosition = INVALID_SEEK_POSITION;
        }

        switch (fromState) {
        default:
        case STATE_END:
        case STATE_ERROR:
            break;

        case STATE_IDLE:
            if (hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED)) {
                if (doSetDataSource()) {
                    targetState = STATE_INITIALIZED;
                }
            }
            break;

        // If preparing fails, the player is reset and given its source again but stays
        // INITIALIZED, so the next doTransition retries.
        case STATE_INITIALIZED:
            if (hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED) && doCheckPrepare()) {
                if (doPrepare()) {
                    targetState = STATE_PREPARING;
                } else {
                    /*
                       if we couldn't prepare, try our best to be in a known state by forcing
                       a reset and setting the data source again.
                     */
                    doReset();
                    doSetDataSource();
                }
            }
            break;

        // Losing REALIZED stops playback, and a failed stop leaves the state at STARTED. Losing
        // PLAYING pauses, and a failed pause moves to ERROR.
        case STATE_STARTED:
            if (!hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED)) {
                if (doStop()) {
                    targetState = STATE_STOPPED;
                }
            } else if (!hasTargetStateAttrib(STATE_ATTRIB_BIT_PLAYING)) {
                if (doPause()) {
                    targetState = STATE_PAUSED;
                } else {
                    targetState = STATE_ERROR;
                }
            }
            break;

        // These states can start directly. Without REALIZED they are stopped instead.
        case STATE_PREPARED:
        case STATE_PAUSED:
        case STATE_COMPLETED:
            if (!hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED)) {
                if (doStop()) {
                    targetState = STATE_STOPPED;
                }
            } else if (hasTargetStateAttrib(STATE_ATTRIB_BIT_PLAYING)) {
                if (doStart()) {
                    targetState = STATE_STARTED;
                } else {
                    targetState = STATE_ERROR;
                }
            }
            break;

        // When realized, this prepares again. Otherwise, or if preparing fails, it resets to IDLE;
        // with REALIZED still set, the next step sets the source again.
        case STATE_STOPPED:
            if (hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED) && doPrepare()) {
                targetState = STATE_PREPARING;
            } else {
                doReset();
                targetState = STATE_IDLE;
            }
            break;
        }

        return targetState;
    }

    /**
     * Needs API 23. The cached params are reused until setPlaybackRate clears them, and they are
     * then rebuilt from the current playbackRate.
     */
    private void doUpdatePlaybackParams() {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        final PlaybackParams pp;
        if (playbackParams == null) {
            pp = new PlaybackParams();
            pp.setSpeed(playbackRate);
            playbackParams = pp;
        } else {
            pp = playbackParams;
        }

        try {
            Log.fd(TAG, "%x: setPlaybackParams()", identity());
            mMediaPlayer.setPlaybackParams(pp);
        } catch (Throwable t) {
            Log.e(TAG, "failed to set playback params", t);
        }
    }

    private void guardedUpdateVolume() {
        // Mute sends 0 without losing the stored level. For example, volume 0.5 while muted sends
        // 0, and unmuting sends 0.5 again.
        float volume = mute ? 0 : this.volume;
        try {
            Log.fd(TAG, "%x: setVolume(%.2f, %.2f)", identity(), volume, volume);
            mMediaPlayer.setVolume(volume, volume);
        } catch (Throwable t) {
            Log.e(TAG, "failed to set volume", t);
        }
    }

    /**
     * True only when every requested bit is set. For example, with bits = 3 a query for PLAYING is
     * true, but priority -1 makes it false.
     */
    private boolean hasTargetStateAttrib(int attrs) {
        if (priorityLevel < 0) {
            return false;
        }

        return attrs == (targetStateAttribBits & attrs);
    }

    /**
     * Used only as a hexadecimal tag in log lines.
     */
    private int identity() {
        return System.identityHashCode(this);
    }

    private boolean isClosed() {
        return null == mHandler;
    }

    /**
     * Edits time first, then posts the completion event, so that message is queued ahead of the
     * state change that doTransition posts.
     */
    private void onCompletionInPausedState() {
        performTimeEditOnCompletion();

        postDispatchCompletion();
        doTransition(STATE_COMPLETED);
    }

    /**
     * Sets state to PAUSED directly, so the published change to COMPLETED reports PAUSED as the
     * previous state. The final progress reported equals the duration.
     */
    private void onCompletionInStartedState() {
        // the media player will automatically change state to none-playing
        state = STATE_PAUSED;
        dispatchProgress(getDuration());
        performTimeEditOnCompletion();

        int targetState;
        // A looping player restarts at once, and a failed restart moves to ERROR.
        if (mLoop) {
            targetState = doStart() ? STATE_STARTED : STATE_ERROR;
        } else {
            targetState = state; // doTransition will do a sync for us
            // STATE_PAUSED == state
            if (STATE_PAUSED == targetState) {
                // Clearing PLAYING stops the COMPLETED step from starting playback again on the
                // next transition.
                targetStateAttribBits &= ~STATE_ATTRIB_BIT_PLAYING;
                targetState = STATE_COMPLETED;
            }
        }

        postDispatchCompletion();
        doTransition(targetState);
    }

    /**
     * Handles the synthetic completion posted by performSeek. Progress is reported only if the
     * player is still at the target, since it may have moved while the message was queued.
     */
    private void onFakeSeekComplete() {
        if (!isSeekableInState(state)) {
            Log.fw(TAG , "onFakeSeekComplete ignored in non seekable state: %d", state);
            return;
        }

        // see if we are truly reached the seek target
        int position = getCurrentPosition();
        if (position == seekPosition) {
            dispatchProgress(seekPosition);
        }

        dispatchSeekComplete();
    }

    private boolean performSeek(int position) {
        return performSeek(position, 0);
    }

    /**
     * Returns false when the seek is deferred. A queued fake completion is removed first, so at
     * most one is pending.
     */
    private boolean performSeek(int position, int seekMode) {
        // seeking is deferred until the player reaches a seekable state
        if (!isSeekableInState(state)) {
            pendingSeekPosition = position;
            mPendingSeekMode = seekMode;
            return false;
        }

        mHandler.removeMessages(WHAT_NOP_SEEK_COMPLETE);
        seekPosition = MathUtils.clamp(position, 0, getDuration());
        // Already at the target, so no player seek is issued; callers still receive a
        // seek-complete event through the handler.
        if (seekPosition == getCurrentPosition()) {
            // already there, emulate a seek completion
            mHandler.obtainMessage(WHAT_NOP_SEEK_COMPLETE).sendToTarget();
            return true;
        }

        doSeek(seekPosition, seekMode);
        return true;
    }

    /**
     * Skipped with no editor, in a non-seekable state, or while a deferred seek is outstanding.
     */
    private void performTimeEdit(int position) {
        if (null == timeEditor) {
            return;
        }
        if (!isSeekableInState(state)) {
            return;
        }
        if (INVALID_SEEK_POSITION != pendingSeekPosition) {
            return;
        }

        // Milliseconds go to microseconds, so 1500 ms is fed as 1,500,000. Result 1 seeks to the
        // editor's seek time converted back to milliseconds; result 2 is logged and ignored.
        long pts = TimeUnit.MILLISECONDS.toMicros(position);
        switch (timeEditor.feedSample(pts, 0)) {
        case 2:
            Log.fw(TAG, "time edit: drop action ignored: pts=%d", pts);
            break;

        case 1:
            performSeek((int) (timeEditor.getSeekTime() / 1000));
            break;
        }
    }

    /**
     * Applies the same guards as performTimeEdit, but feeds end of stream at the current position,
     * and only result 1 triggers a seek.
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

        long pts = getCurrentPosition();
        pts = TimeUnit.MILLISECONDS.toMicros(pts);
        switch (timeEditor.feedEndOfStream(pts)) {
        case 1:
            performSeek((int) (timeEditor.getSeekTime() / 1000));
            break;
        }
    }

    private void postDispatchCompletion() {
        mHandler.sendEmptyMessage(WHAT_COMPLETION);
    }

    /**
     * A null source is accepted, and the player then stays IDLE because doSetDataSource fails. The
     * reset happens before the transition, so a new source always restarts from IDLE.
     */
    private void setSourceInternal(DefaultDataLocator source) {
        threadGuard();
        if (isClosed()) {
            return;
        }

        dataSource = source;
        doReset();
        doTransition(STATE_IDLE);
    }

    /**
     * Closed players skip the check. Otherwise the call throws unless ThreadCompat reports the
     * caller on the handler's thread.
     */
    private void threadGuard() {
        if (isClosed()) {
            return;
        }
        if (!ThreadCompat.isCurrentThread(mHandler)) {
            throw new CalledFromWrongThreadException();
        }
    }

    /**
     * After this, isClosed is true, and most public methods return early or return 0. The player
     * is released last.
     */
    @Override
    public void close() {
        doSetState(STATE_END);

        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mSurface != null && mSurface.isValid()) {
            mSurface.release();
            mSurface = null;
        }

        Log.fd(TAG, "%x: release()", identity());
        mMediaPlayer.release();
    }

    /**
     * COMPLETED reports the full duration, and a closed player or a failed query gives 0.
     */
    @Override
    public int getCurrentPosition() {
        if (isClosed()) {
            return 0;
        }
        if (state == STATE_COMPLETED) {
            return getDuration();
        }
        try {
            return mMediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }

        return 0;
    }

    /**
     * Before metadata is available, the duration is read from the data source with 0 as the
     * default. Negative values become 0.
     */
    @Override
    public int getDuration() {
        if (isClosed()) {
            return 0;
        }

        int duration;
        if (!hasMetadataInState(state)) {
            Log.e(TAG, "accessing duration when the player is not ready");
            duration = dataSource != null
                ? (int) MediaMetadataSupport.getDurationMillis(dataSource, 0L)
                : 0;
        } else {
            duration = mMediaPlayer.getDuration();
        }

        if (duration < 0) {
            return 0;
        }

        // the user most likely would never watch a movie longer than 10 hours.
        if (duration > MAX_DURATION_MILLIS) {
            Log.fe(TAG, "duration is too large %d", duration);
        }

        return duration;
    }

    @Override
    public float getPlaybackRate() {
        return playbackRate;
    }

    int getState() {
        return state;
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    @Override // Handler.Callback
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

        // Checked at delivery time so that no completion reaches listeners after close.
        case WHAT_COMPLETION:
            if (!isClosed()) {
                dispatchCompletion();
            }
            break;
        }

        return false;
    }

    @Override
    public boolean hasMetadata() {
        return hasMetadataInState(state);
    }

    @Override // MediaPlayer.OnBufferingUpdateListener
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }

    /**
     * Only PAUSED and STARTED are handled; any other state is logged.
     */
    @Override // MediaPlayer.OnCompletionListener
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.fd(TAG, "%x: onCompletion state=%d", identity(), state);

        switch (state) {
        default:
            Log.e(TAG, "onCompletion unexpected");
            break;

        case STATE_PAUSED:
            onCompletionInPausedState();
            break;

        case STATE_STARTED:
            onCompletionInStartedState();
            break;
        }
    }

    /**
     * Returning true tells MediaPlayer the error was handled, so it does not also call
     * onCompletion. The state is not changed here.
     */
    @Override // MediaPlayer.OnErrorListener
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.fe(TAG, "%x: onError: %d %d", identity(), what, extra);
        dispatchError(what, extra);
        return true;
    }

    @Override // MediaPlayer.OnInfoListener
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    /**
     * Ignored unless PREPARING, for example after setSource has reset the player. The deferred
     * surface is applied before continuing from PREPARED, which may start playback.
     */
    @Override // MediaPlayer.OnPreparedListener
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.fd(TAG, "%x: onPrepared state=%d", identity(), state);
        if (STATE_PREPARING != state) {
            Log.w(TAG, "unexpected prepared event");
            return;
        }

        if (mSurfaceChanged) {
            mSurfaceChanged = false;
            doSetSurface(mSurface);
        }

        doTransition(STATE_PREPARED);
    }

    /**
     * Ignored in a non-seekable state or when no seek was issued. PREPARED and PAUSED report the
     * target as progress because no tick runs there, while STARTED relies on the next tick.
     * COMPLETED returns to PAUSED directly, without a state event.
     */
    @Override // MediaPlayer.OnSeekCompleteListener
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        Log.fd(TAG, "%x: onSeekComplete state=%d position=%d vs %d", identity(), state, seekPosition, getCurrentPosition());

        if (!isSeekableInState(state) || (INVALID_SEEK_POSITION == seekPosition)) {
            Log.w(TAG, "seek complete ignored");
            return;
        }
        switch (state) {
        default:
            break;

        case STATE_PREPARED:
        case STATE_PAUSED:
            dispatchProgress(seekPosition);
            break;

        case STATE_STARTED:
            // nothing to do
            break;

        case STATE_COMPLETED:
            state = STATE_PAUSED;
            dispatchProgress(seekPosition);
            break;
        }

        dispatchSeekComplete();
    }

    @Override
    public boolean isCompleted() {
        return state == STATE_COMPLETED;
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    @Override
    public boolean isTargetPlaying() {
        return hasTargetStateAttrib(STATE_ATTRIB_BIT_PLAYING);
    }

    @Override
    public boolean seekTo(int position) {
        return seekTo(position, 0);
    }

    /**
     * With a time editor, the position goes milliseconds to microseconds to the editor's sample
     * time and back. For example, 2000 is passed as 2,000,000. Returns false when the seek is
     * deferred.
     */
    @Override
    public boolean seekTo(int position, int seekMode) {
        if (isClosed()) {
            Log.e(TAG, "seekTo called on a dead player");
            return false;
        }

        if (timeEditor != null) {
            position = (int) (timeEditor.getSampleTime(position * 1000L)/1000);
        }

        return performSeek(position, seekMode);
    }

    @Override
    public void setLoop(boolean enabled) {
        this.mLoop = enabled;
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

    /**
     * The same value is a no-op. A new rate is applied at once on API 23 and above, and again at
     * each prepare.
     */
    @Override
    public void setPlaybackRate(float value) {
        if (playbackRate == value) {
            return;
        }

        playbackRate = value;
        playbackParams = null;
        doUpdatePlaybackParams();
    }

    /**
     * For example, -1 makes a STARTED player stop, then reset to IDLE, where it waits. A
     * non-negative level lets it rebuild from IDLE.
     */
    @Override
    public void setPriority(int level) {
        threadGuard();

        priorityLevel = level;
        doTransition();
    }

    @Override
    public void setSource(@Nullable String path) {
        setSourceInternal(path != null
                ? new DefaultDataLocator(path)
                : null);
    }

    @Override
    public void setSource(@Nullable Context context, @Nullable Uri uri) {
        setSourceInternal(context != null && uri != null
                ? new DefaultDataLocator(context, uri)
                : null);
    }

    /**
     * A locator is built when a path, or both a context and a uri, are given; otherwise null is
     * passed on.
     */
    @Override
    public void setSource(@Nullable String path, @Nullable Context context, @Nullable Uri uri) {
        setSourceInternal(path != null || (context != null && uri != null)
                ? new DefaultDataLocator(path, context, uri)
                : null);
    }

    /**
     * The surface is stored even on a closed player. doTransition runs afterwards so that a
     * video-mode player waiting in INITIALIZED can now prepare.
     */
    @Override
    public void setSurface(Surface surface) {
        threadGuard();
        mSurface = surface;
        if (isClosed()) {
            return;
        }

        // while preparing, the surface is applied once OnPreparedListener fires;
        // before preparing or when stopped, it is applied by doPrepare.
        final boolean remote;
        switch (state) {
        default:
            remote = true;
            break;

        case STATE_PREPARING:
            remote = false;
            mSurfaceChanged = true;
            break;

        case STATE_IDLE:
        case STATE_INITIALIZED:
        case STATE_STOPPED:
            remote = false; // don't touch
            break;
        }

        if (remote) {
            doSetSurface(surface);
        }

        doTransition();
    }

    /**
     * For example, true while PAUSED and realized moves the player to STARTED.
     */
    @Override
    public void setTargetPlaying(boolean targetPlaying) {
        threadGuard();

        if (targetPlaying) {
            targetStateAttribBits |= STATE_ATTRIB_BIT_PLAYING;
        } else {
            targetStateAttribBits &= ~STATE_ATTRIB_BIT_PLAYING;
        }

        doTransition();
    }

    @Override
    public void setTargetRealized(boolean targetRealized) {
        threadGuard();

        if (targetRealized) {
            targetStateAttribBits |= STATE_ATTRIB_BIT_REALIZED;
        } else {
            targetStateAttribBits &= ~STATE_ATTRIB_BIT_REALIZED;
        }

        doTransition();
    }

    /**
     * Takes effect at the next progress tick, completion or seekTo.
     */
    public void setTimeEditor(SeekingTimeEditor timeEditor) {
        this.timeEditor = timeEditor;
    }

    /**
     * Read by doCheckPrepare, so it only matters before the INITIALIZED step.
     */
    @Override
    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    @Override
    public void setVolume(float volume) {
        threadGuard();
        if (isClosed()) {
            return;
        }

        this.volume = volume;
        guardedUpdateVolume();
    }

    /**
     * Includes STOPPED, which isSeekableInState leaves out.
     */
    static final boolean hasMetadataInState(int state) {
        return (state == STATE_PREPARED) ||
                (state == STATE_PAUSED) ||
                (state == STATE_STARTED) ||
                (state == STATE_STOPPED) ||
                (state == STATE_COMPLETED);
    }

    static final boolean isSeekableInState(int state) {
        return
                state == STATE_PREPARED ||
                        state == STATE_PAUSED ||
                        state == STATE_STARTED ||
                        state == STATE_COMPLETED;
    }
}
