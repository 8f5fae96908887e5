package com.taobao.avplayer.core;

import java.io.Serializable;

/** Marks the player's data objects (responses, instances, animation data). */
public interface IDWObject extends Serializable {
}
