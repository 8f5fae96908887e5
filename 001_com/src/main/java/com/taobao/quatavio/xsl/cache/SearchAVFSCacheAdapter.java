/*
 * Stores and loads template bytes by file name in an AVFS file cache for one module. Every
 * operation validates its input first. It then calls ensureCacheInited only while the cache field
 * is still null, so callers need no separate setup step. When the cache cannot be obtained, the
 * operations return false or null, or do nothing. The cache size limit comes from Orange config
 * and falls back to 10 MB.
 */
package com.taobao.quatavio.xsl.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.android.searchbaseframe.nx3.template.TemplateCacheManager;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.xsl.utils.SearchOrangeUtil;

public class SearchAVFSCacheAdapter implements TemplateCacheManager.ClearableFileCacheAdapter {

    private static final String TAG = "SearchAVFSCacheAdapter";

    private static final String CACHE_MODULE_NAME = "tbsearch_nx_templates";

    // 限制 10M大小
    private static final long CACHE_LIMIT_SIZE = 10 * 1024 * 1024;

    @Nullable
    private IAVFSCache mAVFSCache;

    @Override
    public boolean ensureCacheInited() {
        // 如果已经加载过，直接返回true
        if (mAVFSCache != null) {
            return true;
        }
        AVFSCache cache = AVFSCacheManager.getInstance().cacheForModule(CACHE_MODULE_NAME, false);
        // If the manager returns no cache, the field stays null and false is returned; the next
        // call tries again.
        if (cache != null) {
            AVFSCacheConfig cmsConfig = new AVFSCacheConfig();

            // With no Orange value this is CACHE_LIMIT_SIZE, that is 10 * 1024 * 1024 = 10485760.
            long templateCacheSize = SearchOrangeUtil.getTemplateCacheSize(CACHE_LIMIT_SIZE);
            cmsConfig.limitSize = templateCacheSize;
            MJLogUtil.tlogD(TAG, "ensureCacheInited:limitSize is " + templateCacheSize);

            cache.moduleConfig(cmsConfig);
            mAVFSCache = cache.getFileCache();
        }
        return mAVFSCache != null;
    }

    @Override
    public boolean isFileExist(@NonNull String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            MJLogUtil.tlogE(TAG, "文件名为空");
            return false;
        }
        // The short-circuit runs setup only while the field is null. If setup fails, the method
        // returns here, before the field is dereferenced below.
        if (mAVFSCache == null && !ensureCacheInited()) {
            return false;
        }
        return mAVFSCache.containObjectForKey(fileName);
    }

    @Override
    @Nullable
    public byte[] loadTemplate(@NonNull String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            MJLogUtil.tlogE(TAG, "文件名为空");
            return null;
        }
        if (mAVFSCache == null && !ensureCacheInited()) {
            return null;
        }
        // The cast matches entries written by saveTemplate, which stores byte arrays under the
        // file name.
        return (byte[])mAVFSCache.objectForKey(fileName);
    }

    @Override
    public void removeAllCache() {
        // The cache is initialized if needed, even though the only goal is to clear it.
        if (mAVFSCache == null && !ensureCacheInited()) {
            return;
        }
        // Clears every entry in this module's file cache, not only templates saved in this
        // session.
        mAVFSCache.removeAllObject();
    }

    @Override
    public boolean saveTemplate(String fileName, byte[] bytes) {
        if (TextUtils.isEmpty(fileName)) {
            MJLogUtil.tlogE(TAG, "saveTemplate:文件名为空");
            return false;
        }
        // Only null is rejected; an empty array passes on to the cache.
        if (bytes == null) {
            MJLogUtil.tlogE(TAG, "saveTemplate:存储内容为空");
            return false;
        }
        if (mAVFSCache == null && !ensureCacheInited()) {
            return false;
        }
        // The cache's own success flag is passed back unchanged.
        boolean result = mAVFSCache.setObjectForKey(fileName, bytes);
        return result;
    }
}
