package com.taobao.tixel.api.content;

/**
 * A colour filter read from its folder ({@link StickerDocuments#parseFilter}).
 */
public interface FilterDocument2 {
}
