/* Stand-in for the video SDK (com.taobao.avplayer.*, classes the tree does not hold). See README. */
package com.taobao.avplayer.common;

/** Told of a tap on the player's view; true when it handled the tap. */
public interface IDWRootViewClickListener {
    boolean hook();
}
