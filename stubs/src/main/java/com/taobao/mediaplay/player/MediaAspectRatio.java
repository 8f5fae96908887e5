/* Stand-in for the media play SDK (com.taobao.mediaplay.*): a player view that keeps its settings and state, with no decoder and no frames. See README. */
package com.taobao.mediaplay.player;

/** Declared in the order of the video SDK's DWAspectRatio, which is mapped onto it by ordinal. */
public enum MediaAspectRatio { DW_FIT_CENTER, DW_CENTER_CROP, DW_FIT_X_Y }
