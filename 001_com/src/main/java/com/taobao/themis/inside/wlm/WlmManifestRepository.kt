/*
 * Fetches page manifests over HTTP, falls back to bundled asset JSON, and stores or reads a
 * manifest as JSON in MegaKV. fetchManifests runs the core and full fetches at the same time, and
 * each fetch uses its asset file when the request throws. getWlmEntry looks up pages in the cached
 * manifest by the key that extractCacheKey derives from a render URL. findUpdatedPages compares
 * each new page's version with the version prefix of a KV entry stored under that page's pageUrl.
 * The core-page set is replaced whole by setCorePages and read by isCorePage.
 */
package com.taobao.themis.inside.wlm

import android.app.Application
import com.google.gson.Gson
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage
import com.quanoto.android.runtime.environment.EnvironmentSwitcher
import com.taobao.themis.inside.model.PageConfigResponse
import com.taobao.themis.utils.version.TMSVersionUtils
import java.io.File
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * WLM 清单数据仓库
 *
 * 核心页清单 (core) + 全量清单 (all)，OkHttp 请求 + 缓存到 MegaKV。
 *
 * 提供功能：
 * - 拉取核心页/全量的 pageUrl 清单
 * - 缓存到 MegaKV
 * - 比较 manifest 版本变化，返回有更新的页面
 * - 核心页集合管理
 */
class WlmManifestRepository(private val app: Application) {

    private val gson = Gson()
    @PublishedApi
    internal val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Volatile makes a set replaced on one thread visible to isCorePage on other threads; the set
     * is only ever swapped, never changed in place.
     */
    @Volatile
    private var corePageUrls: Set<String> = emptySet()

    /**
     * 拉取核心页和全量清单（并行请求，未启用的 deferred 为 async{null}）
     */
    suspend fun fetchManifests(enableCore: Boolean, enableAll: Boolean): Pair<PageConfigResponse?, PageConfigResponse?> = coroutineScope {
        val coreDeferred: Deferred<PageConfigResponse?> = if (enableCore) {
            async(Dispatchers.IO) { fetchCoreManifest() }
        } else {
            // A disabled fetch still yields a Deferred that completes with null, so both results
            // can be awaited the same way below.
            async { null }
        }
        val allDeferred: Deferred<PageConfigResponse?> = if (enableAll) {
            async(Dispatchers.IO) { fetchAllManifest() }
        } else {
            async { null }
        }
        // The pair is always ordered (core, all); either side is null when disabled or when
        // nothing could be loaded.
        Pair(coreDeferred.await(), allDeferred.await())
    }

    /**
     * 拉取核心页清单（OkHttp）
     */
    @PublishedApi
    internal suspend fun fetchCoreManifest(): PageConfigResponse? {
        // Only a thrown exception, such as a network failure, leads to the asset fallback; a
        // non-success status or an empty body returns null from fetchFromNetwork without any
        // fallback.
        return try {
            val url = "${getHost()}/rover/getAppManifest?scence=core"
            fetchFromNetwork(url)
        } catch (e: Exception) {
            // 降级：加载内置默认核心页清单
            loadDefaultManifest("wlm_core_manifest.json")
        }
    }

    /**
     * 拉取全量清单（OkHttp）
     */
    @PublishedApi
    internal suspend fun fetchAllManifest(): PageConfigResponse? {
        return try {
            val url = "${getHost()}/rover/getAppManifest"
            fetchFromNetwork(url)
        } catch (e: Exception) {
            loadDefaultManifest("wlm_all_manifest.json")
        }
    }

    /**
     * 网络请求解析清单
     */
    private suspend fun fetchFromNetwork(url: String): PageConfigResponse? {
        return withContext(Dispatchers.IO) {
            val request = Request.Builder()
                .url(url)
                .get()
                .build()

            // execute() blocks the thread, which is why this runs on the IO dispatcher.
            val response = okHttpClient.newCall(request).execute()
            if (response.isSuccessful) {
                val body = response.body?.string()
                // string() reads the whole body; a null or empty body gives null rather than a
                // parse attempt.
                if (!body.isNullOrEmpty()) decodeJson(body) else null
            } else {
                response.close()
                null
            }
        }
    }

    /**
     * 加载默认内置清单
     */
    private fun loadDefaultManifest(assetFileName: String): PageConfigResponse? {
        return try {
            val json = app.assets.open(assetFileName).bufferedReader().use { it.readText() }
            decodeJson(json)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * JSON 解析为 PageConfigResponse
     */
    @PublishedApi
    internal fun decodeJson(json: String?): PageConfigResponse? {
        return try {
            // Gson returns null for null input, and any parse exception is also turned into null,
            // so callers only have to check for null.
            gson.fromJson(json, PageConfigResponse::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 获取 Host 地址
     */
    private fun getHost(): String {
        return EnvironmentSwitcher.getEnvValue("ENV_APP_HOST")
    }

    /**
     * 保存清单到 MegaKV
     */
    fun saveManifest(response: PageConfigResponse) {
        try {
            val json = gson.toJson(response)
            MegaKVStorage.createInstance().setItem(WLM_KV_BIZ, MANIFEST_JSON_KEY, json)
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * 从 MegaKV 加载缓存的清单
     */
    fun getCachedManifest(): PageConfigResponse? {
        // Reads the key that saveManifest writes; an empty or missing value means no cache.
        val json = MegaKVStorage.createInstance().getItem(WLM_KV_BIZ, MANIFEST_JSON_KEY).data as String?
        return if (!json.isNullOrEmpty()) {
            decodeJson(json)
        } else {
            null
        }
    }

    /**
     * 设置核心页 URL 集合
     */
    fun setCorePages(pageUrls: List<String>) {
        corePageUrls = pageUrls.toSet()
    }

    /**
     * 判断 URL 是否是核心页
     */
    fun isCorePage(pageUrl: String): Boolean = corePageUrls.contains(pageUrl)

    /**
     * 获取指定 URL 的 manifest 条目（从缓存中查找）
     */
    fun getWlmEntry(renderUrl: String): PageConfigResponse.PageBean? {
        val cachedManifest = getCachedManifest() ?: return null
        val key = extractCacheKey(renderUrl)
        // Matching is exact between a page's pageUrl and the derived key, so both must use the
        // same form, for example "shop/index".
        return cachedManifest.data?.pages?.firstOrNull { it.pageUrl == key }
    }

    /**
     * 比较新旧清单，返回版本变化的页面列表
     */
    fun findUpdatedPages(newManifest: PageConfigResponse): List<PageConfigResponse.PageBean> {
        val pages = newManifest.data?.pages ?: return emptyList()
        return pages.filter { page ->
            val wlmUrl = page.weex?.wlm ?: ""
            // Pages with no wlm URL are never reported as updated.
            if (wlmUrl.isEmpty()) return@filter false

            val cachedVerbose = MegaKVStorage.createInstance().getItem(WLM_KV_BIZ, page.pageUrl).data as String?
            if (cachedVerbose.isNullOrEmpty()) return@filter true
            val cachedVersion = extractVersion(cachedVerbose)
            // Any difference counts, whether the new version is older or newer.
            TMSVersionUtils.compare(page.version, cachedVersion) != 0
        }
    }

    /**
     * 从 verbose 字段提取版本号：
     * 提取 | 或路径分隔符之前的部分
     */
    private fun extractVersion(verbose: String): String {
        // Example: "1.2.0|abc" gives "1.2.0". Because the check is > 0, a string that starts with
        // '|' skips this step and goes to the separator check.
        val pipeIndex = verbose.indexOf('|')
        if (pipeIndex > 0) {
            return verbose.substring(0, pipeIndex)
        }
        // Example with '/' as the separator: "1.0.3/res" gives "1.0.3"; a string with neither
        // character is returned whole.
        val slashIndex = verbose.indexOf(File.separatorChar)
        if (slashIndex > 0) {
            return verbose.substring(0, slashIndex)
        }
        return verbose
    }

    /**
     * 从渲染 URL 提取缓存 key
     */
    fun extractCacheKey(renderUrl: String?): String {
        if (renderUrl.isNullOrEmpty()) return ""
        try {
            val uri = java.net.URL(renderUrl)
            return uri.path?.removePrefix("/app/") ?: renderUrl
        } catch (e: Exception) {
            // Handles strings that URL cannot parse. Example: "x/app/a/b?q=1" gives "a/b"; if
            // there is no "/app/", the input is returned unchanged.
            val appIndex = renderUrl.indexOf("/app/")
            if (appIndex >= 0) {
                val afterApp = renderUrl.substring(appIndex)
                val queryIndex = afterApp.indexOf("?")
                val path = if (queryIndex > 0) afterApp.substring(0, queryIndex) else afterApp
                return path.removePrefix("/app/")
            }
            return renderUrl
        }
    }

    companion object {
        /**
         * MegaKV namespace shared by the manifest JSON and the per-page entries that
         * findUpdatedPages reads.
         */
        const val WLM_KV_BIZ = "wlm_kv_biz"
        const val MANIFEST_JSON_KEY = "manifest_json"
    }
}
