/*
 * Wraps a com.uc.webview.export.media.MediaPlayer as a BaseMediaPlayer, turning each operation
 * into an execute call with a command name, two int slots and one object. Events come back through
 * the GluePlayerListener installed in the constructor, which writes this player's state, size and
 * duration and fires its callbacks. The overrides call super around each command, so the base
 * class's state and surface track what the wrapped player was told.
 */
package com.uc.media.glue;

import android.content.Context;
import android.view.Surface;

import com.uc.media.MediaSource;
import com.uc.media.impl.BaseMediaPlayer;
import com.uc.media.util.MediaLog;
import com.uc.webview.export.media.MediaPlayer;

import java.io.IOException;

final class GlueMediaPlayer extends BaseMediaPlayer {
    private MediaPlayer player;

    GlueMediaPlayer(MediaPlayer mediaPlayer, int id, boolean surfaceless) {
        super(id, surfaceless);
        GluePlayerListener gluePlayerListener = new GluePlayerListener(this);
        this.playerType = 7;
        this.player = mediaPlayer;
        this.player.setListener(gluePlayerListener);
    }

    @Override
    public final Object execute(String command, Object arg) {
        return this.player.execute(command, 0, 0, arg);
    }

    @Override
    public final void release() {
        super.release();
        this.player.execute("release", 0, 0, null);
    }

    @Override
    public final void setVolume(float left, float right) {
        // Both volumes go as a two-element Float array in the object slot.
        this.player.execute("setVolume", 0, 0, new Float[]{Float.valueOf(left), Float.valueOf(right)});
    }

    @Override
    public final void seekTo(long positionMs) {
        MediaLog.debug("mediaperf", "MediaPlayerGlue::SeekTo " + positionMs);
        // The position travels in the first int slot, so the long is narrowed to int.
        this.player.execute("seekTo", (int) positionMs, 0, null);
    }

    @Override
    public final void setDataSource(Context context, MediaSource source) throws IOException {
        MediaLog.info("MediaPlayerBasic", "MediaPlayerGlue setDataSource - " + source);
        MediaLog.debug("mediaperf", "setDataSource");
        // A source with no uri is sent as file descriptor, offset, length, options and extras; a
        // uri source is sent as context, uri, headers (possibly null), options and extras.
        if (source.uri == null) {
            this.player.execute("setDataSource", 0, 0, new Object[]{source.fileDescriptor.getFileDescriptor(), source.offset, source.length, source.options, source.extras});
        } else if (source.headers != null) {
            this.player.execute("setDataSource", 0, 0, new Object[]{context, source.uri, source.headers, source.options, source.extras});
        } else {
            this.player.execute("setDataSource", 0, 0, new Object[]{context, source.uri, null, source.options, source.extras});
        }
        super.setDataSource(context, source);
    }

    @Override
    protected final int queryPosition() {
        // An Integer is used as is and a Long is narrowed to int; null or any other type reads as
        // 0.
        Object position = this.player.execute("getCurrentPosition", 0, 0, null);
        if (position instanceof Integer) {
            return ((Integer) position).intValue();
        }
        if (position instanceof Long) {
            return (int) ((Long) position).longValue();
        }
        return 0;
    }

    @Override
    public final boolean needSurface() {
        // Any answer other than a Boolean, null included, counts as needing a surface.
        Object answer = this.player.execute("needSurface", 0, 0, null);
        if (answer instanceof Boolean) {
            return ((Boolean) answer).booleanValue();
        }
        return true;
    }

    @Override
    public final void pause() {
        this.player.execute("pause", 0, 0, null);
        super.pause();
    }

    @Override
    public final void setSurface(Surface surface) {
        MediaLog.debug("mediaperf", "MediaPlayerGlue::setSurface");
        if (this.surfaceless || BaseMediaPlayer.isSameSurface(this.surface, surface)) {
            return;
        }
        super.setSurface(surface);
        // The wrapped player is paused, with onPause called, only when an old surface exists and
        // state is STATE_STARTED.
        if (this.surface != null && this.state == STATE_STARTED) {
            this.player.execute("pause", 0, 0, null);
            onPause(this);
        }
        this.player.execute("setSurface", 0, 0, surface);
        this.surface = surface;
        // Restart needs a non-null new surface and a state still equal to STATE_STARTED, so
        // handing in null after the pause above leaves the wrapped player paused.
        if (this.surface != null && this.state == STATE_STARTED) {
            onStart(this);
            this.player.execute("start", 0, 0, null);
        }
    }

    @Override
    public final void start() {
        if (!canStart()) {
            return;
        }
        // On a player that is not surfaceless and has no surface, start is not sent here;
        // setSurface sends it once a surface arrives while state is STATE_STARTED.
        if (this.player != null && (this.surfaceless || this.surface != null)) {
            MediaLog.debug("mediaperf", "MediaPlayerGlue::Start");
            this.player.execute("start", 0, 0, null);
        }
    }

    @Override
    public final String toString() {
        return "" + this.player;
    }

    @Override
    public final void prepareAsync() {
        super.prepareAsync();
        MediaLog.debug("mediaperf", "MediaPlayerGlue::prepareAsync");
        this.player.execute("prepareAsync", 0, 0, null);
    }
}
