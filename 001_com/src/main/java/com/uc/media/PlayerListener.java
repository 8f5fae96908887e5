package com.uc.media;

/** Hears a {@link MediaPlayer}: preparation, buffering, source, messages, errors and play state. */
public interface PlayerListener {
    void onPrepared(MediaPlayer mediaPlayer);

    /** Buffered share of the media, 0 to 100. */
    void onBufferingUpdate(MediaPlayer mediaPlayer, int percent);

    void onSourceChanged(MediaPlayer mediaPlayer, MediaSource source);

    /** A named message of the player with two numbers and an object (may be null). */
    void onMessage(MediaPlayer mediaPlayer, String what, int arg1, int arg2, Object obj);

    /** True when the error was handled. */
    boolean onError(MediaPlayer mediaPlayer, int what, int extra);

    void onCompletion(MediaPlayer mediaPlayer);

    void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height);

    void onPause(MediaPlayer mediaPlayer);

    void onSeekComplete(MediaPlayer mediaPlayer);

    void onStart(MediaPlayer mediaPlayer);
}
