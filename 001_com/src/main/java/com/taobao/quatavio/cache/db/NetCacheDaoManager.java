/*
 * Keeps API responses in a memory-plus-disk DualCache keyed by NetCacheEntity.getQueryKey, and
 * decides on each read whether a hit is still fresh. getInstance creates the one instance, and its
 * constructor assigns the static cache, so the cache exists only after the first getInstance call.
 * Entries younger than six hours are returned. For APIs that CacheAPIEnum.isLongOverdue accepts,
 * an entry is returned at any age.
 */
package com.taobao.quatavio.cache.db;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.cache.enums.CacheAPIEnum;
import com.taobao.quatavio.cache.lrucache.JsonSerializer;
import com.taobao.quatavio.etc.GlobalVar;
import com.vincentbrison.openlibraries.android.dualcache.Builder;
import com.vincentbrison.openlibraries.android.dualcache.DualCache;

public class NetCacheDaoManager {

    public static final String TAG = "NetCache";
    private static DualCache<NetCacheEntity> cache;
    private static final int RAM_CACHE_SIZE = 1*1024*1024; // 1MB
    private static final int DISK_CACHE_SIZE = 5*1024*1024; // 5MB
    private static final String ID = "NetCache";
    /**   缓存文件过期时间,单位毫秒    **/
    private static long CACHE_VAILD_TIME = 6 * 60 * 60 * 1000;
    private static NetCacheDaoManager sInstance;

    private NetCacheDaoManager() {
        final JsonSerializer<NetCacheEntity> serializer = new JsonSerializer<>(NetCacheEntity.class);
        // One JsonSerializer serves both layers, so entries are held as JSON text in RAM as well
        // as on disk, and the app version number is passed as the cache version.
        cache = new Builder<NetCacheEntity>(ID, Integer.valueOf(GlobalVar.versionNumber))
                .enableLog()
                .useSerializerInRam(RAM_CACHE_SIZE, serializer)
                .useSerializerInDisk(DISK_CACHE_SIZE, true, serializer, CommonApplication.application)
                .build();
    }

    /**
     * synchronized makes the null check and the creation one step, so concurrent first calls still
     * build a single cache.
     */
    public synchronized static NetCacheDaoManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetCacheDaoManager();
        }
        return sInstance;
    }

    /**
     * query the api request cache
     *
     * @return result
     */
    public NetCacheEntity queryCacheEntity(NetCacheEntity raw) {
        if (raw != null) {
            String id = raw.getQueryKey();
            NetCacheEntity result = cache.get(id);
            if (result != null) {
                if (CacheAPIEnum.isLongOverdue(raw.apiName)) {
                    return result;
                } else {
                    // Example: at now = 100,000,000 ms the cutoff is 78,400,000, so an entry with
                    // cacheTime 78,400,001 is returned and one at exactly 78,400,000 is not.
                    long res = System.currentTimeMillis()-CACHE_VAILD_TIME;
                    if (result.cacheTime > res) {
                        return result;
                    }
                }
            }
        }
        // Null covers a null raw, a missing key and a stale entry; stale entries are left in the
        // cache.
        return null;
    }

    /**
     * cache API request result
     *
     */
    public void cacheEntity(NetCacheEntity raw) {
        if (raw != null) {
            String id = raw.getQueryKey();
            cache.put(id, raw);
        }
    }

    /**
     * 删除缓存
     */
    public void deleteEntity(NetCacheEntity raw) {
        if (raw != null) {
            String id = raw.getQueryKey();
            cache.delete(id);
        }
    }

    /** Forgets every cached response (e.g. when the user logs out). */
    public void invalidateCache() {
        cache.invalidate();
    }
}
