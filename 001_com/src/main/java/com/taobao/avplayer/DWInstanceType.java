/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer): a player with no decoder and no frames. See README. */
package com.taobao.avplayer;

/** Whether an instance shows the video or its cover picture until started. */
public enum DWInstanceType { VIDEO, PIC }
