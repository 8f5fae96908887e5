/* Stand-in for the media play SDK (com.taobao.mediaplay.*): a player view that keeps its settings and state, with no decoder and no frames. See README. */
package com.taobao.mediaplay.player;

import com.taobao.mediaplay.MediaPlayScreenType;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IMediaPlayLifecycleListener {
    void onMediaStart();

    void onMediaPlay();

    void onMediaPause(boolean playOnResume);

    void onMediaSeekTo(int position);

    void onMediaComplete();

    void onMediaClose();

    void onMediaProgressChanged(int currentPosition, int bufferPercent, int duration);

    void onMediaPrepared(IMediaPlayer mp);

    void onMediaScreenChanged(MediaPlayScreenType screenType);

    void onMediaInfo(IMediaPlayer mp, long what, long extra, long ext, Object obj);

    void onMediaError(IMediaPlayer mp, int what, int extra);
}
