package com.taobao.tixel.android.media;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.taopai.mediafw.impl.SeekingTimeEditor;

/**
 * A player of one media file or URI into a surface. Setters say which state the player should
 * go into (source, surface, playing, realized); it gets there when it can.
 */
public abstract class SimpleMediaPlayer extends MediaPlayer2 {

    public abstract void setSource(@Nullable String path);

    public abstract void setSource(@Nullable Context context, @Nullable Uri uri);

    public abstract void setSource(@Nullable String path, @Nullable Context context, @Nullable Uri uri);

    public abstract void setSurface(Surface surface);

    /** Whether the file's video is shown (otherwise only its audio is played). */
    public abstract void setVideoMode(boolean videoMode);

    public abstract void setLoop(boolean loop);

    public abstract void setMute(boolean mute);

    public abstract void setVolume(float volume);

    public abstract float getPlaybackRate();

    public abstract void setPlaybackRate(float rate);

    /** Maps the player's time to the file's (for trimmed or repeated audio); null for none. */
    public abstract void setTimeEditor(SeekingTimeEditor timeEditor);

    /** Milliseconds. */
    public abstract int getCurrentPosition();

    /** Seeks to a position (milliseconds) with a seek mode (a MediaPlayer SEEK_* value). */
    public abstract boolean seekTo(int position, int seekMode);

    public abstract void close();
}
