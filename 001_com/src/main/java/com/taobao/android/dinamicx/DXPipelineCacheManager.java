/*
 * Maps a render's identity string to its cached result in a ConcurrentHashMap, so threads may put,
 * get and remove at the same time. Null keys and values are dropped here, since ConcurrentHashMap
 * rejects nulls. A null key reads as a miss.
 */
package com.taobao.android.dinamicx;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches of finished renders by their identity.
 */
public class DXPipelineCacheManager {

    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    public void putCache(String identify, Object value) {
        if (identify != null && value != null) {
            cache.put(identify, value);
        }
    }

    public Object getCache(String identify) {
        return identify == null ? null : cache.get(identify);
    }

    public void removeCache(String identify) {
        if (identify != null) {
            cache.remove(identify);
        }
    }

    public void clearCache() {
        cache.clear();
    }
}
