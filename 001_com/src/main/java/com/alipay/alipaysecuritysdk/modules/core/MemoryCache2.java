/*
 * Keeps string values in a process-wide, thread-safe map, each stamped with the time it was stored
 * and a time-to-live. put normalises its input and stamps the entry; get returns the value only
 * while it is still fresh and removes it otherwise, so expiry happens lazily on read rather than
 * through any background task.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 简单的内存缓存。
 *
 */
public class MemoryCache2 {

    public static final String KEY_MAC = "mac";

    public static final String KEY_IMEI = "imei";

    public static final String KEY_IMSI = "imsi";

    public static final String KEY_NETWORK_OPERATOR = "NetworkOperatorName";

    public static final String KEY_SIM_SERIAL = "SimSerial";

    public static final String KEY_ANDROID_ID = "ANDROIDID";

    public static final String KEY_BSSID = "BSSID";

    /**
     * 单位毫秒
     */
    public static final long ONE_MINUTE_MILLIS = 60 * 1000L;

    /**
     * 单位毫秒
     */
    public static final long ONE_DAY_MILLIS = 24 * ONE_MINUTE_MILLIS * 60;

    /**
     * 缓存数据
     */
    private static final Map<String, Entry> cache;
    static {
        cache = new ConcurrentHashMap<String, Entry>();
    }

    private MemoryCache2() {

    }

    /**
     * 检查缓存是否有效，即未达到过期时间。
     *
     * @param cacheDate 缓存保存的时间
     * @param ttl 缓存有效时间长度
     * @return 判断缓存是否有效
     */
    private static boolean isFresh(long cacheDate, long ttl) {
        // An entry is fresh while fewer than ttl milliseconds have passed: stored at 1 000 with
        // ttl 500, it is fresh up to time 1 499 and stale from 1 500 on.
        return System.currentTimeMillis() - cacheDate < ttl;
    }

    /**
     * 保存一条缓存。过期时间使用默认值（即一天）。
     *
     * @param key 缓存主键
     * @param value 缓存值
     */
    public static void put(String key, String value) {
        put(key, value, ONE_DAY_MILLIS);
    }

    /**
     * 保存一条缓存
     *
     * @param key 缓存主键
     * @param value 缓存值
     * @param ttl 缓存过期时间，如果为 {@code 0} 则使用默认值（即一天）
     */
    public static void put(String key, String value, long ttl) {
        // ConcurrentHashMap rejects null keys and values, so a null key is ignored and a null
        // value is stored as the empty string.
        if (key == null) {
            return;
        }
        if (value == null) {
            value = "";
        }
        // A zero ttl means the default of one day, 24 × 60 × 60 000 = 86 400 000 ms; any other
        // value is kept as given.
        if (ttl == 0) {
            ttl = ONE_DAY_MILLIS;
        }

        Map<String, Entry> catchCache = cache;
        Entry entry = catchCache.get(key);
        // An existing entry for the key is reused and its value, ttl and timestamp are
        // overwritten, so putting the same key again restarts its expiry clock.
        if (entry == null) {
            entry = new Entry();
        }
        entry.value = value;
        entry.ttl = ttl;
        entry.timestamp = System.currentTimeMillis();

        catchCache.put(key, entry);
    }

    /**
     * 取出一条缓存
     *
     * @param key 缓存主键
     * @return 缓存值
     */
    public static String get(String key) {
        if (key == null) {
            return null;
        }
        Map<String, Entry> catchCache = cache;

        if (catchCache == null) {
            return null;
        }
        Entry entry = catchCache.get(key);
        if (entry == null ) {
            return null;
        }
        if (isFresh(entry.timestamp, entry.ttl)) {
            String value = entry.value;
            if (value != null) {
                return value;
            }
        }
        // Reached when the entry is stale, dropping it so that later gets for this key find no
        // entry and return null.
        catchCache.remove(key);
        return null;
    }

    /**
     * 缓存条目
     */
    public static class Entry {
        /**
         * 缓存值
         */
        public String value;
        /**
         * 缓存创建时间
         */
        public long timestamp;
        /**
         * 缓存有效时长
         */
        public long ttl;
    }
}
