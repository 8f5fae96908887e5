/*
 * Wraps a file cache that is obtained from the AVFS cache manager for the "weex_video" module and
 * capped at 20 MiB, and stores byte arrays under string keys. The constructor sets the cache up
 * once, and saveImage then writes to it; if setup failed, every write returns false.
 */
package com.taobao.android.weex_plugin.component;

import android.text.TextUtils;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.android.weex_framework.util.WeexLog;

/**
 * 封装了缓存类创建和缓存数据接口。
 * 缓存数据时，缓存库存储了 key 和 byte[]，key 需要具备唯一性。
 * 未做缓存生命周期管理和到期清理。
 */
public class VideoCache {

    private static final String TAG = "VideoPlatformView";
    private int mInstanceId;

    /**
     * 缓存库模块名
     */
    private static final String CACHE_MODULE_NAME = "weex_video";

    /**
     * 缓存库缓存大小，单位 byte。
     */
    private static final long CACHE_LIMIT_SIZE = 20 * 1024 * 1024;

    /**
     * Stays null when setup in the constructor threw, which is why saveImage checks it before each
     * write.
     */
    private volatile IAVFSCache mAVFSCache;

    public VideoCache(int instanceId) {
        mInstanceId=instanceId;
        if (mAVFSCache == null) {
            try {
                AVFSCache cache = AVFSCacheManager.getInstance().cacheForModule(CACHE_MODULE_NAME, false);
                AVFSCacheConfig config = new AVFSCacheConfig();
                config.limitSize = CACHE_LIMIT_SIZE;
                cache.moduleConfig(config);
                mAVFSCache = cache.getFileCache();
            } catch (Exception e) {
                // Setup errors are logged against the instance id rather than thrown, so
                // construction itself always completes.
                WeexLog.e(mInstanceId, TAG, e.toString());
            }
        }
    }

    /**
     * 按 key 缓存数据；key 为空、数据为 null 或缓存不可用时返回 false。
     */
    public boolean saveImage(String key, byte[] data) {
        try {
            if (TextUtils.isEmpty(key)) {
                return false;
            } else if (data == null) {
                return false;
            } else if (mAVFSCache == null){
                return false;
            }
            return mAVFSCache.setObjectForKey(key, data);
        } catch (Throwable e) {
            WeexLog.e(mInstanceId, TAG, e.toString());
        }
        return false;
    }
}
