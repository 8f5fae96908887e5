/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer): a player with no decoder and no frames. See README. */
package com.taobao.avplayer.common;

/** The host's signed-in user, for the player. */
public interface IDWUserInfoAdapter {
}
