/*
 * Downloads binary files in the background and caches them on disk. enqueue puts a task on an
 * unbounded channel, and one consumer coroutine, started on first use, takes the tasks in order.
 * The consumer launches each download once one of three semaphore permits is free. A download
 * fetches bytes with OkHttp, writes them under filesDir/wlm_cache, records "version|path" in
 * MegaKVStorage under wlm_kv_biz, and keeps the path in memory. activeDownloads and
 * completedDownloads are shared between callers and workers. cleanupOldFile later reads the KV
 * string to delete the file.
 */
package com.taobao.themis.inside.wlm

import android.app.Application
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage
import com.quanoto.android.logkit.LogKit
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * WLM 下载协调器。
 *
 * - Coordinator 协调 channel 队列 + Semaphore(maxConcurrent) 控制并发
 * - Fire-and-forget 模式
 */
class WlmDownloadCoordinator(
    private val app: Application,
) {
    companion object {
        /** 默认最大并发下载数 */
        const val DEFAULT_MAX_CONCURRENT = 3

        /** WLM 文件缓存子目录名 */
        const val WLM_CACHE_DIR = "wlm_cache"

        /** wlm 版本追踪的 KV business (存 "版本|磁盘文件路径") */
        const val WLM_KV_BIZ = "wlm_kv_biz"
    }

    /**
     * cacheKey is the map key, and with '/' replaced by '_' it also names the file on disk.
     */
    data class DownloadTask(
        val cacheKey: String,
        val wlmUrl: String,
        val version: String,
    )

    /**
     * SupervisorJob keeps one failed download coroutine from cancelling the consumer or the other
     * downloads.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val semaphore = Semaphore(DEFAULT_MAX_CONCURRENT)
    /**
     * With UNLIMITED capacity, trySend in enqueue does not fail for lack of space, so callers
     * never suspend.
     */
    private val downloadChannel = Channel<DownloadTask>(Channel.UNLIMITED)

    /** 当前正在下载的 Job 缓存 key -> Job (防重) */
    private val activeDownloads = ConcurrentHashMap<String, Job>()

    /** 已完成下载的 key -> 磁盘文件路径（内存缓存） */
    private val completedDownloads = ConcurrentHashMap<String, String>()

    /** OkHttpClient 用于下载 wlm 二进制文件 */
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Only changed inside the synchronized ensureWorkerStarted, and once true it stays true, so a
     * single consumer reads the channel.
     */
    private var workerStarted = false

    /**
     * 入队一个 wlm 下载任务。
     *
     * Fire-and-forget: 不返回结果，调用方不应 await。
     * 相同 cacheKey 正在下载时跳过。
     */
    fun enqueue(cacheKey: String, wlmUrl: String, version: String) {
        // 已在下载中，跳过 (防重复)
        if (activeDownloads.containsKey(cacheKey)) {
            return
        }
        ensureWorkerStarted()
        downloadChannel.trySend(DownloadTask(cacheKey, wlmUrl, version))
    }

    /** 当前该 key 是否正在下载 */
    fun isDownloading(cacheKey: String): Boolean {
        return activeDownloads.containsKey(cacheKey)
    }

    /** 该 key 是否已有本地 wlm 文件 */
    fun isDownloaded(cacheKey: String): Boolean {
        return completedDownloads.containsKey(cacheKey)
    }

    /** 获取已下载的 wlm 文件路径 */
    fun getDownloadedPath(cacheKey: String): String? {
        return completedDownloads[cacheKey]
    }

    @Synchronized
    private fun ensureWorkerStarted() {
        if (workerStarted) {
            return
        }
        workerStarted = true
        scope.launch {
            processDownloadQueue()
        }
    }

    /**
     * Channel-based 消费者:
     * 队列 + Semaphore(maxConcurrent)
     */
    private suspend fun processDownloadQueue() {
        for (task in downloadChannel) {
            // Acquiring before launching suspends the loop while three downloads run, so further
            // tasks wait in the channel instead of becoming coroutines.
            semaphore.acquire()
            // LAZY start lets the job be stored in activeDownloads before its body runs. Started
            // eagerly, a fast download could reach the finally block and remove its key before the
            // put, leaving a stale entry.
            val job = scope.launch(start = CoroutineStart.LAZY) {
                try {
                    performDownload(task)
                } finally {
                    // Runs on success, failure or cancellation, so the permit is returned and the
                    // key can be enqueued again.
                    semaphore.release()
                    activeDownloads.remove(task.cacheKey)
                }
            }
            activeDownloads[task.cacheKey] = job
            job.start()
        }
    }

    private suspend fun performDownload(task: DownloadTask) {
        try {
            val wlmBytes = downloadWlmBytes(task.wlmUrl)
            // A failed request and an empty body both end here with nothing written and nothing
            // logged.
            if (wlmBytes == null || wlmBytes.isEmpty()) {
                return
            }

            val filePath = saveWlmFile(task.cacheKey, wlmBytes)
            if (filePath == null) {
                return
            }

            // 记录版本 -> 磁盘文件路径 (复用 MegaKVStorage biz 存 String 类型)
            MegaKVStorage.createInstance().setItem(WLM_KV_BIZ, task.cacheKey, "${task.version}|$filePath")
            // Set only after the KV write returns; if that write throws, the catch below logs a
            // failure instead.
            completedDownloads[task.cacheKey] = filePath

            LogKit.m("Wlm缓存", "WLM下载成功") {
                module("MJMTOP_Prefetch_Normal")
                point("DownloadSuccess")
                param("url", task.wlmUrl)
            }
        } catch (e: Exception) {
            LogKit.m("Wlm缓存", "WLM下载失败") {
                module("MJMTOP_Prefetch_Normal")
                point("DownloadFailure")
                param("url", task.wlmUrl)
                param("errorDesc", e.message ?: "")
            }
        }
    }

    /**
     * 下载 wlm 二进制文件，失败时返回 null。
     */
    @Suppress("TooGenericExceptionCaught")
    private suspend fun downloadWlmBytes(wlmUrl: String): ByteArray? {
        // Runs the blocking execute call on the IO dispatcher, and any exception, such as an
        // invalid URL, becomes null.
        return withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url(wlmUrl)
                    .get()
                    .build()
                val response: Response = okHttpClient.newCall(request).execute()
                // use closes the response in both branches, and a non-2xx status yields null.
                response.use {
                    if (!response.isSuccessful) {
                        null
                    } else {
                        response.body?.bytes()
                    }
                }
            } catch (_: Exception) {
                null
            }
        }
    }

    /**
     * 将 wlm 字节写入 app filesDir 下的磁盘文件。
     */
    @Suppress("TooGenericExceptionCaught")
    private fun saveWlmFile(cacheKey: String, bytes: ByteArray): String? {
        return try {
            val cacheDir = File(app.filesDir, WLM_CACHE_DIR)
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            // For example, key "a/b" is written to "a_b.wlm", and a later download of the same key
            // overwrites that file.
            val fileName = "${cacheKey.replace("/", "_")}.wlm"
            val file = File(cacheDir, fileName)
            file.writeBytes(bytes)
            file.absolutePath
        } catch (_: Exception) {
            null
        }
    }

    /**
     * 删除 KV 中记录的该 key 的 wlm 文件。
     */
    @Suppress("TooGenericExceptionCaught")
    fun cleanupOldFile(cacheKey: String) {
        try {
            // Returns early when the KV holds no String for this key.
            val storedPath = MegaKVStorage.createInstance().getItem(WLM_KV_BIZ, cacheKey).data as? String ?: return
            if (!storedPath.isNullOrEmpty()) {
                val path = extractFilePath(storedPath)
                if (path != null) {
                    val file = File(path)
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }
        } catch (_: Exception) {
            // 忽略清理失败
        }
    }

    /**
     * Reads the path from the stored "version|path" value, so "1.0|/data/f.wlm" gives
     * "/data/f.wlm". A '|' at index 0 is not accepted and falls through to the separator search.
     */
    private fun extractFilePath(verbose: String): String? {
        // 格式: "{version}|{filePath}"
        val idx = verbose.indexOf('|')
        if (idx > 0) {
            return verbose.substring(idx + 1)
        }
        // 无 '|' 时从第一个路径分隔符处截取
        val slashIdx = verbose.indexOf(File.separatorChar)
        // Without a '|', "v1/x.wlm" gives "/x.wlm". A value that starts with the separator or has
        // none returns null.
        if (slashIdx > 0) {
            return verbose.substring(slashIdx)
        }
        return null
    }
}
