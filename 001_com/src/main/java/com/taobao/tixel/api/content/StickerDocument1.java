package com.taobao.tixel.api.content;

/**
 * A face sticker read from its folder ({@link StickerDocuments#parse}).
 */
public interface StickerDocument1 {
}
