/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer): a player with no decoder and no frames. See README. */
package com.taobao.avplayer;

/** A player's lifecycle. The player objects passed are the SDK's media players. */
public interface IDWVideoLifecycleListener {
    void onVideoStart();

    void onVideoPause(boolean isNotBackground);

    void onVideoPlay();

    void onVideoSeekTo(int position);

    void onVideoPrepared(Object player);

    void onVideoError(Object player, int what, int extra);

    void onVideoInfo(Object player, int what, int extra);

    void onVideoClose();

    void onVideoComplete();

    void onVideoFullScreen();

    void onVideoNormalScreen();

    void onVideoProgressChanged(int currentPosition, int bufferPercent, int duration);
}
