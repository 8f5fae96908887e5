/*
 * Returns a new CacheKeyComparator for ordering String cache keys on each call to
 * getKeyComparator.
 */
package com.alipay.mobile.verifyidentity.imageloader.utils;

import com.taobao.verify.Verifier;

import java.util.Comparator;

/**
 * Utility for memory cache
 */
public final class MemoryCacheUtils {
	static Class _inject_field__ = Boolean.TRUE ? String.class : Verifier.class;

	public static Comparator<String> getKeyComparator() {
		return new CacheKeyComparator();
	}
}
