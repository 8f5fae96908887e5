package com.taobao.avplayer;

/** How a video is shown, with the side a landscape full screen is turned to (90 or 270). */
public enum DWVideoScreenType2 {
    NORMAL,
    PORTRAIT_FULL_SCREEN,
    LANDSCAPE_FULL_SCREEN_90,
    LANDSCAPE_FULL_SCREEN_270
}
