package com.taobao.avplayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** Told of a video's (or live stream's) playback: start, play, pause, seek, progress, screen, errors and end. */
public interface IDWVideoLifecycleListener2 {
    void onVideoStart();

    void onVideoPlay();

    void onVideoPause(boolean byUser);

    void onVideoSeekTo(int position);

    void onVideoPrepared(IMediaPlayer mp);

    void onVideoProgressChanged(int currentPosition, int bufferPosition, int duration);

    void onVideoScreenChanged(DWVideoScreenType screenType);

    void onVideoInfo(IMediaPlayer mp, long what, long extra, long msgId, Object obj);

    void onVideoError(IMediaPlayer mp, int what, int extra);

    void onVideoClose();

    void onVideoComplete();
}
