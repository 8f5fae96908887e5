/*
 * Callback contract a player uses to report its lifecycle to one listener, from start and
 * preparation through playing, pausing, progress and errors to completion.
 */
package com.quanoto.intime.player.internal;

public interface OnMediaListener {
    void onMediaStart();

    //播放器播放
    void onMediaPlay();

    void onMediaPause(boolean clean);

    void onMediaError(int what, int extra);

    void onVideoPrepared();

    void onMediaInfo(long duration, long sbd, long downloadDuration, Object extraInfo);

    void onMediaProgressChanged(final int currentPosInt, final int durationInt, final int bufferingInt);

    void onVideoPlayTimeChanged(long playTime);

    void onMediaComplete();
}
