/*
 * Keeps static per-container pools of Weex instances, so a feed can reuse a built instance by key
 * instead of creating it again. Each container key maps to its own pool, created on the first
 * build with the size given at that time. A full pool destroys its least recently used instance
 * before adding a new one. Callers build or fetch an embed through getAndBuildTMSEmbed, render it
 * with data, forward visibility through onViewAppear and onViewDisappear, and release pools with
 * destroyContainer or destroyAll. Rendering first asks the WLM cache provider for template bytes
 * and falls back to loading by URL.
 */
package com.quanoto.android.feeds_video_bundle.second.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.feeds_video_bundle.model.VideoListData;
import com.taobao.android.weex.WeexFactory;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexInstanceMode;
import com.taobao.android.weex.WeexRenderType;
import com.taobao.android.weex.config.WeexInstanceConfig;
import com.taobao.android.weex.config.WeexUnicornConfig;
import com.taobao.themis.kernel.wlm.IWlmCacheProvider;
import com.taobao.themis.kernel.wlm.WlmCacheProviderHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Weex2 类型预加载
 * 按容器管理 VideoEMSEmbed 实例池
 */
public class Weex2PoolManager {

    private static final String TAG = "Weex2PoolManager";

    /**
     * Applies only when a container's pool is first created; later calls for the same container
     * cannot resize it.
     */
    private static final int DEFAULT_POOL_SIZE = 5;

    // --------------   容器池 ----------
    private static final Map<String, WeexInstancePool> containerPools = new ConcurrentHashMap<>();

    //实例池
    private static class WeexInstancePool {
        /**
         * Holds the instances by key, while instanceKeyList holds the same keys in access order
         * with the oldest first. Both change together under the pool's lock.
         */
        private final Map<String, VideoEMSEmbed> instanceMap = new ConcurrentHashMap<>();
        //最近访问的位于 key 靠后位置
        private final List<String> instanceKeyList = new ArrayList<>();
        /**
         * With a maxSize of zero or less, putAndCheck empties the pool before each add, so the
         * pool holds only the newest instance.
         */
        private final int maxSize;

        public WeexInstancePool(int maxSize) {
            this.maxSize = maxSize;
        }

        /**
         * Moving the key to the end marks it most recently used. A key that is not in the pool
         * leaves the list untouched and yields null.
         */
        public synchronized VideoEMSEmbed get(String instanceId) {
            if (instanceKeyList.remove(instanceId)) {
                instanceKeyList.add(instanceId);
            }
            return instanceMap.get(instanceId);
        }

        public synchronized boolean containsKey(String instanceId) {
            return instanceMap.containsKey(instanceId);
        }

        public synchronized Collection<VideoEMSEmbed> getAllInstances() {
            // Returns the map's live view, so later puts and evictions show through it.
            return instanceMap.values();
        }

        /**
         * Example: with maxSize 5 and keys a, b, c, d, e added in that order, adding f removes a
         * at index 0 and destroys it, leaving b through f. The loop keeps removing until there is
         * room.
         */
        public synchronized VideoEMSEmbed putAndCheck(String instanceId, VideoEMSEmbed instance) {
            //检查是否需要销毁旧的实例
            while (instanceKeyList.size() >= maxSize && !instanceKeyList.isEmpty()) {
                //最旧的（索引为 0）
                String oldKey = instanceKeyList.remove(0);
                VideoEMSEmbed oldInstance = instanceMap.remove(oldKey);
                if (oldInstance != null) {
                    Log.d(TAG, "Pool is full. Destroying oldest instance: " + oldKey + " in pool with size " + maxSize);
                    destroyEmbed(oldInstance);
                }
            }
            //添加新实例
            instanceKeyList.add(instanceId);
            // The key is appended last, so a new instance counts as the most recently used.
            instanceMap.put(instanceId, instance);
            return instance;
        }

        public synchronized void destroyAll() {
            for (VideoEMSEmbed instance : instanceMap.values()) {
                destroyEmbed(instance);
            }
            // Both structures are cleared after destroying, so the pool is left empty and
            // consistent.
            instanceMap.clear();
            instanceKeyList.clear();
        }

        /**
         * Detaches the root view from its parent before destroying the instance, then nulls the
         * field, so any holder of this embed sees no instance afterwards.
         */
        private void destroyEmbed(VideoEMSEmbed embed) {
            if (embed != null && embed.weexInstance != null) {
                removeParent(embed.weexInstance.getRootView());
                embed.weexInstance.destroy();
                embed.weexInstance = null;
            }
        }
    }


    //----------------------------------------------------------------------------
    //                              核心方法
    //----------------------------------------------------------------------------

    /**
     * 获取或创建指定容器的实例池
     * @param containerKey 容器唯一标识
     * @param poolSize 池大小
     * @return WeexInstancePool
     */
    private static WeexInstancePool getOrCreatePool(String containerKey, int poolSize) {
        // Checks once without a lock for the common case, then again under the class lock, so two
        // threads asking for a new key create only one pool.
        WeexInstancePool pool = containerPools.get(containerKey);
        if (pool == null) {
            synchronized (Weex2PoolManager.class) {
                pool = containerPools.get(containerKey);
                if (pool == null) {
                    Log.d(TAG, "Creating new pool for container '" + containerKey + "' with size " + poolSize);
                    pool = new WeexInstancePool(poolSize);
                    containerPools.put(containerKey, pool);
                }
            }
        }
        return pool;
    }

    /**
     * 获取 VideoEMSEmbed
     *
     * @param containerKey 容器标识
     * @param instanceId   实例 ID
     * @return 实例
     */
    public static VideoEMSEmbed getVideoEMSEmbed(String containerKey, String instanceId) {
        // Never creates a pool, so an unknown container yields null. A hit also marks the instance
        // as most recently used.
        WeexInstancePool pool = containerPools.get(containerKey);
        if (pool != null) {
            return pool.get(instanceId);
        }
        return null;
    }

    /**
     * 加载并创建（或获取）指定容器中的 VideoEMSEmbed
     * @param containerKey 容器标识
     * @param instanceKey VideoEMSEmbed 唯一 key
     * @param url weex 模板地址
     * @param activity Activity
     * @param poolSize 请求的池子大小
     * @return VideoEMSEmbed
     */
    public static VideoEMSEmbed getAndBuildTMSEmbed(String containerKey, String instanceKey, String url,
        Activity activity, int poolSize) {
        WeexInstancePool pool = getOrCreatePool(containerKey, poolSize);
        //确保线程安全
        synchronized (pool) {
            // Holding the pool's own monitor makes this check and the insert below one step,
            // because the pool's synchronized methods use the same lock. Two threads asking for
            // the same key therefore get a single embed.
            if (pool.containsKey(instanceKey)) {
                VideoEMSEmbed videoEMSEmbed = pool.get(instanceKey);
                // false marks an embed reused from the pool; true, set below, marks one built by
                // this call.
                videoEMSEmbed.isCreateMode = false;
                return videoEMSEmbed;
            }
            //如果不存在，创建新的
            VideoEMSEmbed videoEMSEmbed = new VideoEMSEmbed();
            // The instance is built while the lock is held and before insertion, so a full pool
            // evicts its oldest entry only once the new instance already exists.
            videoEMSEmbed.build(url, activity);
            videoEMSEmbed.isCreateMode = true;
            //放入池子，并检查是否需要销毁最旧的元素
            return pool.putAndCheck(instanceKey, videoEMSEmbed);
        }
    }

    /**
     * 使用默认池大小加载并创建（或获取）VideoEMSEmbed
     * @param containerKey 容器标识
     * @param instanceKey VideoEMSEmbed 唯一 key
     * @param url weex template 地址
     * @param activity Activity
     * @return VideoEMSEmbed
     */
    public static VideoEMSEmbed getAndBuildTMSEmbed(String containerKey, String instanceKey, String url,
        Activity activity) {
        return getAndBuildTMSEmbed(containerKey, instanceKey, url, activity, DEFAULT_POOL_SIZE);
    }

    /**
     * 查看某个 Weex 是否已经注册
     * @param containerKey 容器标识
     * @param instanceKey VideoEMSEmbed 唯一 key
     * @return 是否存在
     */
    public static boolean isActiveWeex(String containerKey, String instanceKey) {
        // Unlike getVideoEMSEmbed, this check leaves the access order unchanged.
        WeexInstancePool pool = containerPools.get(containerKey);
        return pool != null && pool.containsKey(instanceKey);
    }

    /**
     * 可见变化回调
     * @param containerKey 容器标识
     * @param instanceKey VideoEMSEmbed 唯一 key
     */
    public static void onViewAppear(String containerKey, String instanceKey) {
        // Empty keys return early. An unknown key, or an embed whose instance was already
        // destroyed, is skipped by the null checks below.
        if (TextUtils.isEmpty(containerKey) || TextUtils.isEmpty(instanceKey)) {
            return;
        }
        VideoEMSEmbed videoEMSEmbed = getVideoEMSEmbed(containerKey, instanceKey);
        if (videoEMSEmbed != null && videoEMSEmbed.weexInstance != null) {
            videoEMSEmbed.weexInstance.onViewAppear();
        }
    }

    /**
     * 可见变化回调
     * @param containerKey 容器标识
     * @param instanceKey VideoEMSEmbed 唯一 key
     */
    public static void onViewDisappear(String containerKey, String instanceKey) {
        // Uses the same guards as onViewAppear, and the lookup also refreshes the instance's
        // access order.
        if (TextUtils.isEmpty(containerKey) || TextUtils.isEmpty(instanceKey)) {
            return;
        }
        VideoEMSEmbed videoEMSEmbed = getVideoEMSEmbed(containerKey, instanceKey);
        if (videoEMSEmbed != null && videoEMSEmbed.weexInstance != null) {
            videoEMSEmbed.weexInstance.onViewDisappear();
        }
    }

    /**
     * 销毁指定容器中的所有实例
     * @param containerKey 容器标识
     */
    public static void destroyContainer(String containerKey) {
        // The pool is removed from the map before its instances are destroyed, so lookups miss it
        // from then on. A later build with this key creates a fresh pool.
        WeexInstancePool pool = containerPools.remove(containerKey);
        if (pool != null) {
            Log.d(TAG, "Destroying all instances in container: " + containerKey);
            pool.destroyAll();
        }
    }

    /**
     * 销毁所有 Weex 实例；
     */
    public static void destroyAll() {
        Log.d(TAG, "Destroying all container pools.");
        // Each pool destroys its own instances and detaches their views before the map is cleared.
        for (WeexInstancePool pool : containerPools.values()) {
            pool.destroyAll();
        }
        containerPools.clear();
    }

    /**
     * 把视图从旧的父 ViewGroup 中移除
     */
    public static void removeParent(View view) {
        // A view without a parent, or whose parent is not a ViewGroup, is left as it is.
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    //--------------------------------------------------------------------
    // ------------------------VideoEMSEmbed-------------------------
    //--------------------------------------------------------------------

    public static class VideoEMSEmbed {

        /**
         * Package-private so the pool can destroy it and set it to null. It is null after eviction
         * or container destruction.
         */
        WeexInstance weexInstance;

        /**
         * Set by getAndBuildTMSEmbed on every call: true when the embed was just built, false when
         * it came from the pool.
         */
        boolean isCreateMode;

        //----------------------------------------
        //             核心方法 build
        //-------------------------------------------
        private View build(String url, Activity activity) {
            // Creates a DOM-mode instance drawn by the Unicorn engine into a transparent texture,
            // with no page listener. No template is loaded here; render does that later.
            WeexInstanceConfig weexInstanceConfig = new WeexInstanceConfig();

            WeexUnicornConfig weexUnicornConfig = new WeexUnicornConfig();
            weexUnicornConfig.setRenderMode(WeexUnicornConfig.RenderMode.texture);
            weexUnicornConfig.setTransparent(true);

            weexInstanceConfig.setUnicornConfig(weexUnicornConfig);

            weexInstance = WeexFactory.createInstance(
                activity,
                url,
                WeexInstanceMode.DOM,
                WeexRenderType.UNICORN,
                null, // pageListener
                weexInstanceConfig // instanceConfig
            );
            return weexInstance.getRootView();
        }

        public WeexInstance getWeexInstance() {
            return weexInstance;
        }

        /**
         * Wraps the parsed JSON under "data" and the session id under "sessionId" in one object.
         * It then initializes the instance from cached bytes or from the URL, and renders with
         * that object. build must have run first, and the instance must not have been destroyed.
         */
        public void render(String url, String jsonData, String sessionId) {
            JSONObject dataMap = new JSONObject();
            JSONObject data = JSONObject.parseObject(jsonData);
            dataMap.put("data", data);
            dataMap.put("sessionId", sessionId);
            //  查询 WLM 缓存
            byte[] wlmCache = lookupWlmCache(url);
            if (wlmCache != null && wlmCache.length > 0) {
                //  WLM 缓存命中 → 使用 initWithData
                weexInstance.initWithData(wlmCache, url);
            } else {
                //  WLM 缓存未命中 → 走原流程：initWithURL
                weexInstance.initWithURL(url);
            }
            weexInstance.render(WeexFactory.value().ofObject(dataMap));
        }

        /**
         * Works like the string overload, but puts the VideoListData object itself under "data"
         * without parsing.
         */
        public void render(String url, VideoListData jsonData, String sessionId) {
            JSONObject dataMap = new JSONObject();
            dataMap.put("data", jsonData);
            dataMap.put("sessionId", sessionId);
            //  查询 WLM 缓存
            byte[] wlmCache = lookupWlmCache(url);
            if (wlmCache != null && wlmCache.length > 0) {
                //  WLM 缓存命中 → 使用 initWithData
                weexInstance.initWithData(wlmCache, url);
            } else {
                //  WLM 缓存未命中 → 走原流程：initWithURL
                weexInstance.initWithURL(url);
            }
            weexInstance.render(WeexFactory.value().ofObject(dataMap));
        }

        // ----------------------------------------
        //  WLM 缓存查询
        // ----------------------------------------
        private byte[] lookupWlmCache(String url) {
            // Returns null when the provider is missing or disabled, and also on a miss. Only a
            // miss asks the provider for a lazy download of the template.
            IWlmCacheProvider wlmProvider = WlmCacheProviderHolder.getProvider();
            if (wlmProvider == null || !wlmProvider.isWlmCacheEnabled()) {
                Log.d(TAG, "[WLM_DISABLED] WLM cache disabled or provider not ready, url=" + url);
                return null;
            }

            byte[] cachedData = wlmProvider.getWlmCacheBytes(url);
            if (cachedData != null && cachedData.length > 0) {
                Log.d(TAG, "[WLM_HIT] feeds_video cache hit, url=" + url + ", size=" + cachedData.length);
                return cachedData;
            } else {
                Log.d(TAG, "[WLM_MISS] feeds_video cache miss, trigger lazy download, url=" + url);
                wlmProvider.triggerLazyDownload(url);
                return null;
            }
        }

        public boolean isCreateMode() {
            return isCreateMode;
        }
    }

}
