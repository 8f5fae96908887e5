/* Stand-in for the video SDK adapters (com.taobao.adapter.*): interfaces the app implements for the player. See README. */
package com.taobao.adapter;

/** Gives a player the time its owner started it, for first-frame timing. */
public interface FirstRenderAdapter {
    long getStartTime();
}
