/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer): the interface as its callers use it. See README. */
package com.taobao.avplayer.interactivelifecycle.backcover;

/** Told when the list of recommended videos shown after a video has been refreshed. */
public interface IRecommendVideoCallback {
    void refreshData();
}
