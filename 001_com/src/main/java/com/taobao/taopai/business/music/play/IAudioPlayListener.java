package com.taobao.taopai.business.music.play;

/**
 * Told of the playback of the music item at an index of the list.
 */
public interface IAudioPlayListener {

    void audioPlay(int index);

    void audioPause(int index);

    void audioPrepared(int index);

    void audioComplete(int index);

    void audioReset(int index);

    void audioReleased(int index);

    /** Playback position of the item; the unit is the player's. */
    void audioProgress(int index, int progress);
}
