/* Stand-in for the template engine support library (com.braletro.support.*, not in the tree): plain, see README. */
package com.braletro.support.basics.valuecache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The process-wide cached values, registered by key (a later registration of a key replaces the earlier one). */
public final class GlobalValueCache {
    private static final Map<String, CacheItemOptions<?>> ITEMS = new ConcurrentHashMap<>();

    public static void register(CacheItemOptions<?> options) {
        if (options != null && options.key != null) {
            ITEMS.put(options.key, options);
        }
    }
}
