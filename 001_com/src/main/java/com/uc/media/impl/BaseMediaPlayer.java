package com.uc.media.impl;

import android.content.Context;
import android.view.Surface;

import com.uc.media.MediaPlayer;
import com.uc.media.MediaSource;

import java.io.IOException;

/**
 * The state and callbacks every player of the media stack shares. A player keeps its source, size,
 * duration and position and moves through the states below; its events reach the listener
 * through the on* methods. Subclasses do the playing.
 */
public class BaseMediaPlayer extends MediaPlayer {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARING = 3;
    public static final int STATE_PREPARED = 4;
    public static final int STATE_STARTED = 5;
    public static final int STATE_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;
    public static final int STATE_RELEASED = 8;

    public final int id;
    /** Which kind of player this is (set by the subclass). */
    public int playerType;
    public final boolean surfaceless;
    public Surface surface;
    public int state = STATE_IDLE;
    public boolean prepared;
    /** Milliseconds; -1 when unknown. */
    public int duration = -1;
    public int videoWidth;
    public int videoHeight;
    /** The last position read, milliseconds. */
    public int position;
    public MediaSource dataSource;

    public BaseMediaPlayer() {
        this(0, false);
    }

    public BaseMediaPlayer(int id, boolean surfaceless) {
        this.id = id;
        this.surfaceless = surfaceless;
    }

    public static boolean isSameSurface(Surface a, Surface b) {
        return a == b;
    }

    /** A named command with an argument; this player knows none (null). */
    public Object execute(String command, Object arg) {
        return null;
    }

    public void setDataSource(Context context, MediaSource source) throws IOException {
        dataSource = source;
        prepared = false;
        position = 0;
        state = STATE_INITIALIZED;
        if (listener != null) {
            listener.onSourceChanged(this, source);
        }
    }

    public void prepareAsync() {
        state = STATE_PREPARING;
    }

    /**
     * Whether the player may start now (prepared, not failed or released); when it may, it counts
     * as started from here on.
     */
    public boolean canStart() {
        if (!prepared || state == STATE_ERROR || state == STATE_RELEASED) {
            return false;
        }
        if (state != STATE_STARTED) {
            state = STATE_STARTED;
            onStart(this);
        }
        return true;
    }

    public void start() {
        canStart();
    }

    public void pause() {
        if (state == STATE_STARTED) {
            state = STATE_PAUSED;
            onPause(this);
        }
    }

    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    public void seekTo(long millis) {
    }

    public void setVolume(float left, float right) {
    }

    /** The surface changes; subclasses keep it ({@link #surface}). */
    public void setSurface(Surface surface) {
    }

    public boolean needSurface() {
        return !surfaceless;
    }

    /** The current position, milliseconds (the subclass reads it from its player). */
    protected int queryPosition() {
        return position;
    }

    public int getCurrentPosition() {
        position = queryPosition();
        return position;
    }

    public void release() {
        state = STATE_RELEASED;
        prepared = false;
    }

    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        state = STATE_PREPARED;
        if (listener != null) {
            listener.onPrepared(mp);
        }
    }

    public void onCompletion(MediaPlayer mp) {
        state = STATE_COMPLETED;
        position = duration > 0 ? duration : position;
        if (listener != null) {
            listener.onCompletion(mp);
        }
    }

    public void onError(BaseMediaPlayer mp, int what, int extra) {
        state = STATE_ERROR;
        if (listener != null) {
            listener.onError(mp, what, extra);
        }
    }

    public void onVideoSizeChanged(BaseMediaPlayer mp, int width, int height) {
        if (listener != null) {
            listener.onVideoSizeChanged(mp, width, height);
        }
    }

    public void onSeekComplete(BaseMediaPlayer mp) {
        if (listener != null) {
            listener.onSeekComplete(mp);
        }
    }

    public void onBufferingUpdate(BaseMediaPlayer mp, int percent) {
        if (listener != null) {
            listener.onBufferingUpdate(mp, percent);
        }
    }

    public void onMessage(BaseMediaPlayer mp, String what, int arg1, int arg2, Object obj) {
        if (listener != null) {
            listener.onMessage(mp, what, arg1, arg2, obj);
        }
    }

    public void onPause(MediaPlayer mp) {
        if (listener != null) {
            listener.onPause(mp);
        }
    }

    public void onStart(MediaPlayer mp) {
        if (listener != null) {
            listener.onStart(mp);
        }
    }
}
