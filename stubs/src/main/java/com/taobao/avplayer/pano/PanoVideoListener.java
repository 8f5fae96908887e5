/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer.pano): panoramic video with no renderer. See README. */
package com.taobao.avplayer.pano;

/** Told of a panoramic video's view changes. */
public interface PanoVideoListener {
}
