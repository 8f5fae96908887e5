/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer): a player with no decoder and no frames. See README. */
package com.taobao.avplayer;

/** How a video fits its view; in the order of the media SDK's MediaAspectRatio, which it maps onto by ordinal. */
public enum DWAspectRatio { DW_FIT_CENTER, DW_CENTER_CROP, DW_FIT_X_Y }
