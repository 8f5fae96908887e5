package com.taobao.avplayer;

/** Told when a seek has ended; a video view keeps the one registered with it. */
public interface IDWVideoSeekCompleteListener {
}
