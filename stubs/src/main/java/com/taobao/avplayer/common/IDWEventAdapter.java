/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer): a player with no decoder and no frames. See README. */
package com.taobao.avplayer.common;

/** The host's handling of what a video's interactive layer asks for. */
public interface IDWEventAdapter {
    /** Opens the page at the URL. */
    void openUrl(String url);
}
