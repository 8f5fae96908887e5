package com.taobao.tixel.api.content;

import java.io.Serializable;

/**
 * A material read from its folder's description file ({@link StickerDocuments#parseFilter}).
 */
public abstract class BaseMaterial implements Serializable {
}
