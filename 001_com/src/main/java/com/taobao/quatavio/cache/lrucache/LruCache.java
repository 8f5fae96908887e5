/*
 * Keeps string values in a DualCache with a RAM layer and a disk layer. The cache is built once by
 * init and then used through the static get and put methods.
 */
package com.taobao.quatavio.cache.lrucache;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.quatavio.etc.GlobalVar;
import com.vincentbrison.openlibraries.android.dualcache.Builder;
import com.vincentbrison.openlibraries.android.dualcache.DualCache;

public class LruCache {

    private final static String ID = "1";

    /**
     * 1 * 1024 * 1024 = 1,048,576 and 5 * 1024 * 1024 = 5,242,880 are the size limits given to the
     * RAM layer and the disk layer.
     */
    private final static int RAM_CACHE_SIZE = 1 * 1024 * 1024;//1M
    private final static int DISK_CACHE_SIZE = 5 * 1024 * 1024;//5M

    private static DualCache<String> cache;

    public static void init() {
        JsonSerializer serializer = new JsonSerializer(String.class);
        // init must run before get or put, because cache stays null until then. The version comes
        // from GlobalVar.versionNumber through Integer.valueOf, so a non-numeric value throws
        // NumberFormatException here.
        cache = new Builder(ID, Integer.valueOf(GlobalVar.versionNumber))
                .enableLog()
                .useSerializerInRam(RAM_CACHE_SIZE, serializer)
                .useSerializerInDisk(DISK_CACHE_SIZE, true, serializer, DataProviderFactory.getApplicationContext())
                .build();
    }

    public static String get(String key) {
        return cache.get(key);
    }

    public static void put(String key, String value) {
        cache.put(key,value);
    }


}
