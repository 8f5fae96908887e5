/*
 * Keeps a process-wide map from URL keys to strings, with a single lazily created manager in front
 * of it. Reads take a page URL and derive the key from it: the query and scheme are dropped, and
 * the page pid is appended as a last path segment. Writes take the key exactly as given, so an
 * entry can be found only if the writer used a key of the same shape.
 */
package com.taobao.pha.core.nsr;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.pha.core.utils.CommonUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NSRCacheManager {
    private static final String TAG = "NSRCacheManager";

    private static volatile NSRCacheManager sInstance;
    /**
     * Static and concurrent, so every caller shares one map without extra locking; being a
     * ConcurrentHashMap, it rejects null values.
     */
    private static final Map<String, String> mCache = new ConcurrentHashMap<>();

    public static NSRCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (NSRCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new NSRCacheManager();
                }
            }
        }

        return sInstance;
    }

    private String getUrlKey(Uri uri) {
        if (uri == null || !uri.isHierarchical()) {
            return null;
        }

        String urlKey;
        String pid = CommonUtils.getPagePid(uri);
        Uri.Builder urlKeyBuilder = uri.buildUpon().clearQuery();
        // 去除scheme
        urlKeyBuilder.scheme("");
        if (!TextUtils.isEmpty(pid)) {
            // 直接追加pid，不支持相同pid不同path的情况
            urlKeyBuilder.appendPath(pid);
        }
        urlKey = urlKeyBuilder.toString();
        // An empty scheme still leaves a leading "://" in the string form; removing it makes the
        // key the same whatever scheme the URL used.
        if (urlKey.startsWith("://")) {
            int len = "://".length();
            urlKey = urlKey.substring(len);
        }
        return urlKey;
    }

    /**
     * Returns null when the URL is not hierarchical, when its key is empty, or when no entry
     * exists for that key.
     */
    public String getFromCache(String url) {
        Uri uri = Uri.parse(url);
        String urlKey = getUrlKey(uri);

        String cache = null;
        if (!TextUtils.isEmpty(urlKey) && mCache.containsKey(urlKey)) {
            cache = mCache.get(urlKey);
        }
        return cache;
    }

    /**
     * A null or empty key is ignored; a null value makes ConcurrentHashMap throw
     * NullPointerException.
     */
    public void putToCache(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            mCache.put(key, value);
        }
    }

}
