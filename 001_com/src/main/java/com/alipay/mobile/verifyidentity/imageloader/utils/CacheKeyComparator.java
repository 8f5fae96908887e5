package com.alipay.mobile.verifyidentity.imageloader.utils;

import java.util.Comparator;

/**
 * Orders memory-cache keys ("uri_WIDTHxHEIGHT") by their image uri alone, so that all sizes of
 * one image compare equal.
 */
class CacheKeyComparator implements Comparator<String> {
    private static final char SIZE_SEPARATOR = '_';

    @Override
    public int compare(String key1, String key2) {
        return uriOf(key1).compareTo(uriOf(key2));
    }

    private static String uriOf(String key) {
        int at = key.lastIndexOf(SIZE_SEPARATOR);
        return at < 0 ? key : key.substring(0, at);
    }
}
