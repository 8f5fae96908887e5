package com.taobao.tixel.media;

/**
 * Where a piece of media data is read from (a file, or a content URI).
 */
public interface DataLocator {
}
