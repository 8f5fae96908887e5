package com.taobao.avplayer;

/** The host's settings for the video player. */
public interface IDWConfigAdapter {
    /** Whether a scheme-relative video URL ("//host/...") is completed with https. */
    boolean useHttpsSchemeForVideoUrl();

    /** The host's value of the setting key in the group, or the default. */
    String getConfig(String group, String key, String defaultValue);
}
