/*
 * Process-wide string cache built with the dualcache library, with a size-capped layer in RAM and
 * a JSON-serialized layer on disk. The single instance is created on the first getInstance call
 * from CommonApplication.application, which must already be set. get, put, delete and invalidate
 * pass straight to the DualCache.
 */
package com.taobao.quatavio.manager;

import android.content.Context;

import com.taobao.quatavio.application.CommonApplication;
import com.vincentbrison.openlibraries.android.dualcache.Builder;
import com.vincentbrison.openlibraries.android.dualcache.DualCache;
import com.taobao.quatavio.cache.lrucache.JsonSerializer;
import com.vincentbrison.openlibraries.android.dualcache.SizeOf;

public class LruCacheManager {

    private static final String TAG = LruCacheManager.class.getSimpleName();
    //和cache相关的数据
    private final int RAM_MAX_SIZE = 1000; // 1000bytes
    private final int DISK_MAX_SIZE = 20000;
    private final String CACHE_NAME = "LruCache";
    private DualCache<String> cache;


    private LruCacheManager(Context context) {
        // 初始化缓存管理器：内存缓存 + 磁盘缓存
        JsonSerializer jsonSerializer = new JsonSerializer(String.class);
        // RAM entries are weighed by SizeOfString against RAM_MAX_SIZE; disk entries go through
        // jsonSerializer.
        cache = new Builder(CACHE_NAME, 1).
                useReferenceInRam(RAM_MAX_SIZE, new SizeOfString()).
                useSerializerInDisk(DISK_MAX_SIZE, true, jsonSerializer, context).
                build();
    }

    public String getValue(String key) {
        return cache.get(key);
    }

    public void putValue(String key, String value) {
        cache.put(key, value);
    }

    public void deleteValue(String key) {
        cache.delete(key);

    }

    public void invalidate() {
        cache.invalidate();

    }

    public static LruCacheManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    //实现单例
    static class LazyHolder {
        /**
         * Holder-class idiom: the JVM runs this initializer once, on first access, with thread
         * safety and no explicit locking.
         */
        private static final LruCacheManager INSTANCE = new LruCacheManager(CommonApplication.application);

        private LazyHolder() {}
    }


    /**
     * Weighs an entry by its encoded byte length in the platform default charset, e.g. "abc" is 3,
     * and three Chinese characters are 9 under UTF-8.
     */
    public static class SizeOfString implements SizeOf<String> {
        @Override
        public int sizeOf(final String data) {
            return data.getBytes().length;
        }
    }
}
