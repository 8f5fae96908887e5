/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer): the interface as its callers use it. See README. */
package com.taobao.avplayer.common;

/** The host's follow action for a video's author. */
public interface IDWFollowAdapter {
}
