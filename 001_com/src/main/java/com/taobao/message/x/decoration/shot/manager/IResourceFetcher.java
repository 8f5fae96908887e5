/*
 * Contract for loading data for cache keys under a page type and context, returned as an
 * observable map keyed by cache key.
 */
package com.taobao.message.x.decoration.shot.manager;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * prefetch data
 */
public interface IResourceFetcher {
    Observable<Map<String, String>> beforeRequest(List<String> cacheKey, String pageType,
                                                  Map<String, String> context);
}
