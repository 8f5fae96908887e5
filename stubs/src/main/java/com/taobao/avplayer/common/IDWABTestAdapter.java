/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer): the interface as its callers use it. See README. */
package com.taobao.avplayer.common;

/** The host's A/B test switches for the player. */
public interface IDWABTestAdapter {
}
