/* Stand-in for the media play SDK (com.taobao.mediaplay.*): a player view that keeps its settings and state, with no decoder and no frames. See README. */
package com.taobao.mediaplay;

public enum MediaType { VIDEO, LIVE }
