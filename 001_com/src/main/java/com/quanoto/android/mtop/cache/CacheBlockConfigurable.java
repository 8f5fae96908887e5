/*
 * Lets an object accept a CacheBlockConfig, returning a boolean result.
 */
package com.quanoto.android.mtop.cache;

/**
 *  CacheBlock configurable interface
 */
public interface CacheBlockConfigurable {
    boolean setCacheBlockConfig(CacheBlockConfig blockConfig);
}
