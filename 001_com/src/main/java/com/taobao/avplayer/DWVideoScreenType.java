package com.taobao.avplayer;

/** How the video is shown: in its place, or full screen in landscape or portrait. */
public enum DWVideoScreenType {
    NORMAL("normal"),
    LANDSCAPE_FULL_SCREEN("landscapeFullScreen"),
    PORTRAIT_FULL_SCREEN("portraitFullScreen");

    private final String value;

    DWVideoScreenType(String value) {
        this.value = value;
    }

    /** The name the type goes by in URLs. */
    public String getValue() {
        return value;
    }
}
