package com.uc.media;

/** A media player of the UC media stack; its events go to one {@link PlayerListener}. */
public abstract class MediaPlayer {
    protected PlayerListener listener;

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public PlayerListener getListener() {
        return listener;
    }
}
