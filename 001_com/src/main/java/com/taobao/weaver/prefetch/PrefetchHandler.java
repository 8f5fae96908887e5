package com.taobao.weaver.prefetch;

import java.util.Map;

/** Prefetches the data of the pages it supports. */
public interface PrefetchHandler {
    /** Whether this handler prefetches {@code destination}. */
    WMLPrefetchDecision isSupported(String destination, Map<String, Object> params);

    /** Starts the prefetch; returns the handler's own key for it (may be null). */
    String prefetchData(String destination, Map<String, Object> params, PrefetchDataCallback callback);
}
