package com.taobao.avplayer;

/** How the video is shown: in its place, or full screen in landscape or portrait. */
public enum DWVideoScreenType {
    NORMAL,
    LANDSCAPE_FULL_SCREEN,
    PORTRAIT_FULL_SCREEN
}
