package com.taobao.avplayer;

/** What the host already knows of the video it plays. */
public class DWVideoInfoData {
}
