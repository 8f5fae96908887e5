package com.taobao.avplayer;

/** Stage of a video's life: before it plays, and while it plays. */
public enum DWLifecycleType {
    BEFORE,
    MID
}
