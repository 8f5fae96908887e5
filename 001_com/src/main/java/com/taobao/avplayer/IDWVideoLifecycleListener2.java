package com.taobao.avplayer;

/** Told of a video's (or live stream's) playback (the player objects passed are the SDK's media players): start, play, pause, seek, progress, screen, errors and end. */
public interface IDWVideoLifecycleListener2 {
    void onVideoStart();

    void onVideoPlay();

    void onVideoPause(boolean byUser);

    void onVideoSeekTo(int position);

    void onVideoPrepared(Object mp);

    void onVideoProgressChanged(int currentPosition, int bufferPosition, int duration);

    void onVideoScreenChanged(DWVideoScreenType screenType);

    void onVideoInfo(Object mp, long what, long extra, long msgId, Object obj);

    void onVideoError(Object mp, int what, int extra);

    void onVideoClose();

    void onVideoComplete();
}
