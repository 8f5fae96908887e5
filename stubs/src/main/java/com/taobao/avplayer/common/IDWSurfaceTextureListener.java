/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer): a player with no decoder and no frames. See README. */
package com.taobao.avplayer.common;

/** Told of the texture the video is drawn on. */
public interface IDWSurfaceTextureListener {
}
