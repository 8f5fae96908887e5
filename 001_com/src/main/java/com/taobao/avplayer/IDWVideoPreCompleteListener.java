package com.taobao.avplayer;

/** Told when a video is about to end; a video view keeps the one registered with it. */
public interface IDWVideoPreCompleteListener {
}
