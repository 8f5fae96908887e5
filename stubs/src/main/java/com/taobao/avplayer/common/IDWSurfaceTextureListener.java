/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer): the interface as its callers use it. See README. */
package com.taobao.avplayer.common;

/** Told of the texture the video is drawn on. */
public interface IDWSurfaceTextureListener {
}
