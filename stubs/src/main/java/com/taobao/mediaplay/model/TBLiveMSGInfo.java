/* Stand-in for the media play SDK (com.taobao.mediaplay.*): a live room's message-channel description; the player stand-in keeps it as given. See README. */
package com.taobao.mediaplay.model;

public class TBLiveMSGInfo {
}
