/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer): a player with no decoder and no frames. See README. */
package com.taobao.avplayer.interactivelifecycle.backcover;

/** Told when the list of recommended videos shown after a video has been refreshed. */
public interface IRecommendVideoCallback {
    void refreshData();
}
