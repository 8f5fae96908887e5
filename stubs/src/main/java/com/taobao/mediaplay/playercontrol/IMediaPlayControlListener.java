/* Stand-in for the media play SDK (com.taobao.mediaplay.*): a player view that keeps its settings and state, with no decoder and no frames. See README. */
package com.taobao.mediaplay.playercontrol;

/** What a player's control bar tells its owner. */
public interface IMediaPlayControlListener {
    boolean onPlayRateChanged(float rate);

    void screenButtonClick();

    void seekTo(int msec);
}
