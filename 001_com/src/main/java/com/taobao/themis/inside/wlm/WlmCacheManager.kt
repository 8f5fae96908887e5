/*
 * Serves cached Weex WLM bytes to the framework and keeps them up to date from remote manifests.
 * init registers this object with the provider holder. It then fetches the core and all manifests
 * on an IO coroutine, saves both, and queues downloads only for the core pages that
 * findUpdatedPages returns. Lookups first read a file path stored in MegaKVStorage, then fall back
 * to a file the download coordinator already holds. The two feature switches are read from
 * MegaOrange on every call, so a change takes effect without restarting.
 */
package com.taobao.themis.inside.wlm

import android.app.Application
import android.util.Log
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage
import com.quanoto.android.abilityidl.abilitynative.MegaOrange
import com.taobao.themis.inside.model.PageConfigResponse
import com.taobao.themis.kernel.wlm.IWlmCacheProvider
import com.taobao.themis.kernel.wlm.WlmCacheProviderHolder
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Weex WLM 缓存管理器（框架侧入口）
 * 单例模式，调用 init() 初始化
 */
class WlmCacheManager private constructor(private val app: Application) : IWlmCacheProvider {

    companion object {
        private const val TAG = "WlmCache"
        const val WLM_KV_BIZ = "wlm_kv_biz"

        /**
         * Volatile together with the second null check inside synchronized means only one instance
         * is ever built, even under concurrent first calls.
         */
        @Volatile
        private var instance: WlmCacheManager? = null

        @JvmStatic
        fun createInstance(app: Application): WlmCacheManager {
            // Only the first call's Application is used; later calls return the same instance and
            // ignore their argument.
            return instance ?: synchronized(this) {
                instance ?: WlmCacheManager(app).also { instance = it }
            }
        }
    }

    private val manifestRepo = WlmManifestRepository(app)
    private val downloadCoordinator = WlmDownloadCoordinator(app)
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    private var isInitialized = false

    /**
     * 初始化：拉取 Manifest + 注册 Provider + 触发灰度页预下载
     */
    fun init() {
        if (isInitialized) return
        // The provider is registered before any manifest is fetched, so lookups can arrive while
        // nothing has been saved yet.
        WlmCacheProviderHolder.setProvider(this)

        // Both switches are read once here and passed to the fetch, so the fetch does not see
        // changes made while it runs.
        val enableCore = isCoreEnabled()
        val enableAll = isAllEnabled()
        Log.d(TAG, "[init] START enableCore=$enableCore enableAll=$enableAll")

        scope.launch {
            try {
                val (coreManifest, allManifest) = manifestRepo.fetchManifests(enableCore, enableAll)
                Log.d(TAG, "[init] manifest fetched: core=${coreManifest != null}, all=${allManifest != null}")

                // 灰度页：下载 WLM 产物
                coreManifest?.let { manifest ->
                    val pages = manifest.data?.pages
                    if (pages != null) {
                        Log.d(TAG, "[init] core pages=${pages.size}")
                        val corePageUrls = pages.map { it.pageUrl }
                        manifestRepo.setCorePages(corePageUrls)
                        manifestRepo.saveManifest(manifest)

                        val updatedPages = manifestRepo.findUpdatedPages(manifest)
                        Log.d(TAG, "[init] core updatedPages=${updatedPages.size}")
                        updatedPages.forEach { page ->
                            val wlmUrl = page.weex?.wlm
                            if (!wlmUrl.isNullOrEmpty()) {
                                // The old file for this page is removed before the new version is
                                // queued, keyed by pageUrl.
                                downloadCoordinator.cleanupOldFile(page.pageUrl)
                                // Core downloads are keyed by pageUrl, while lazy downloads use
                                // the key from extractCacheKey.
                                downloadCoordinator.enqueue(page.pageUrl, wlmUrl, page.version)
                            }
                        }
                    }
                }

                // 非灰度页：仅保存 Manifest（不下载）
                allManifest?.let { manifest ->
                    val pageCount = manifest.data?.pages?.size ?: 0
                    Log.d(TAG, "[init] all pages=$pageCount")
                    // Pages from the all manifest are only recorded here; their files are fetched
                    // later through triggerLazyDownload.
                    manifestRepo.saveManifest(manifest)
                }
            } catch (e: Exception) {
                // An exception skips the remaining steps, but pages already queued stay queued.
                Log.e(TAG, "[init] ERROR", e)
            }
            // This is set even after a failure, because the flag is outside the try.
            isInitialized = true
            Log.d(TAG, "[init] COMPLETE")
        }
    }

    /**
     * 获取 WLM 缓存数据
     * @return 缓存数据 bytes，未命中返回 null
     */
    override fun getWlmCacheBytes(renderUrl: String): ByteArray? {
        val cacheKey = manifestRepo.extractCacheKey(renderUrl)
        Log.d(TAG, "[getWlmCacheBytes] renderUrl=$renderUrl cacheKey=$cacheKey")

        // Level 1: MegaKVStorage 中记录的文件路径
        val cachedFilePath = getCachedFilePath(cacheKey)
        if (cachedFilePath != null) {
            try {
                val file = File(cachedFilePath)
                val bytes = file.readBytes()
                // An empty file counts as a miss and falls through to the next level.
                if (bytes.isNotEmpty()) {
                    Log.d(TAG, "[HIT] KV cache hit: cacheKey=$cacheKey, size=${bytes.size}")
                    return bytes
                }
            } catch (e: Exception) {
                Log.w(TAG, "[MISS] KV cache file read failed: cacheKey=$cacheKey", e)
            }
        }
        Log.d(TAG, "[MISS] KV cache miss: cacheKey=$cacheKey")

        // Level 2: downloadCoordinator 已下载的文件（兜底）
        if (downloadCoordinator.isDownloaded(cacheKey)) {
            val tmpPath = downloadCoordinator.getDownloadedPath(cacheKey)
            if (tmpPath != null) {
                try {
                    val bytes = File(tmpPath).readBytes()
                    if (bytes.isNotEmpty()) {
                        Log.d(TAG, "[HIT] downloadCoordinator hit: cacheKey=$cacheKey, size=${bytes.size}")
                        return bytes
                    }
                } catch (e: Exception) {
                    Log.w(TAG, "[MISS] downloadCoordinator file read failed: cacheKey=$cacheKey", e)
                }
            }
        }

        Log.d(TAG, "[MISS] No cache found: cacheKey=$cacheKey")
        return null
    }

    /**
     * 懒下载：未下载且未在下载中时入队
     * 额外检查开关作为安全兜底
     */
    override fun triggerLazyDownload(renderUrl: String) {
        // Only the all switch allows lazy downloads; enabling core alone does not.
        if (!isAllEnabled()) return

        val entry = manifestRepo.getWlmEntry(renderUrl) ?: return
        val wlmUrl = entry.weex?.wlm
        if (wlmUrl.isNullOrEmpty()) return

        val cacheKey = manifestRepo.extractCacheKey(renderUrl)
        // Skipping keys that are in progress or finished prevents duplicate queue entries for the
        // same page.
        if (downloadCoordinator.isDownloading(cacheKey) || downloadCoordinator.isDownloaded(cacheKey)) return

        // The earlier non-empty check on wlmUrl ensures weex is non-null here.
        downloadCoordinator.enqueue(cacheKey, entry.weex!!.wlm, entry.version)
    }

    /**
     * 快速判断缓存开关
     */
    override fun isWlmCacheEnabled(): Boolean {
        return isCoreEnabled() || isAllEnabled()
    }

    /**
     * 从 MegaKVStorage 获取缓存的文件本地路径
     * 容错处理：旧格式兼容
     */
    private fun getCachedFilePath(cacheKey: String): String? {
        val kvStorage = MegaKVStorage.createInstance()
        val item = kvStorage.getItem(WLM_KV_BIZ, cacheKey)
        // A missing or null item value means no cached path.
        val value = item.data as String? ?: return null
        if (value.isEmpty()) return null

        // 优先解析 "version|filePath" 新格式
        val pipeIndex = value.indexOf('|')
        // For "3|/data/a.wlm", pipeIndex is 1 and the result is "/data/a.wlm". A leading '|'
        // (index 0) is not treated as this format.
        if (pipeIndex > 0) {
            return value.substring(pipeIndex + 1)
        }

        // 兼容旧格式：截取从路径分隔符开始的部分
        val separatorIndex = value.indexOf(File.separatorChar)
        // For "3/data/a.wlm", the separator is at index 1 and the result is "/data/a.wlm". A value
        // that begins with the separator yields null.
        if (separatorIndex > 0) {
            return value.substring(separatorIndex)
        }

        return null
    }

    private fun isCoreEnabled(): Boolean {
        // Only the exact string "true" enables the switch; any other value, including null, leaves
        // it off.
        return "true" == MegaOrange.createInstance().get("android_miaojie", "ENABLE_WEEX_WLM_CACHE_CORE").data
    }

    private fun isAllEnabled(): Boolean {
        return "true" == MegaOrange.createInstance().get("android_miaojie", "ENABLE_WEEX_WLM_CACHE_ALL").data
    }
}
