/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer): a player with no decoder and no frames. See README. */
package com.taobao.avplayer.common;

/** The host's follow action for a video's author. */
public interface IDWFollowAdapter {
}
