package com.taobao.avplayer;

/** Told of the layers drawn over a video; a video view keeps the one registered with it. */
public interface IDWVideoLayerListener {
}
