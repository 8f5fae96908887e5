package com.taobao.pha.core;

/**
 * The host's image loader, handed to PHA through {@link PHAAdapter}; PHA only passes it on to the
 * views that show images.
 */
public interface IImageLoader {
}
