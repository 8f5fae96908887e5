/*
 * Downloads a URL into a directory with OkHttp, streaming the body to a file while reporting
 * percent progress. It then checks the optional size and MD5 before reporting the file path. Every
 * result is posted to the main looper, and failures are logged with the time elapsed since
 * mStartTime.
 */
package com.quanoto.android.megability_downloader_kit

import android.os.Handler
import android.os.Looper
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.AbsDownloaderAbility
import com.quanoto.android.abilityidl.ability.DownloaderCompleteResult
import com.quanoto.android.abilityidl.ability.DownloaderParams
import com.quanoto.android.abilityidl.ability.DownloaderProgressResult
import com.quanoto.android.abilityidl.ability.IDownloaderEvents
import com.quanoto.android.logkit.LogKit
import com.taobao.android.abilityidl.callback.IAbilityCallback
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DownloaderAbility : AbsDownloaderAbility() {
    private val TAG = "DownloaderAbility"

    /**
     * Holds only the latest enqueued call. A new download replaces it, so cancel reaches just the
     * most recent one.
     */
    private var downloadCall: Call? = null

     /**
      * Start time of the latest download, used for the elapsed time that is logged. A newer
      * download overwrites it.
      */
     var mStartTime: Long = 0;

    override fun download(
        context: IAbilityContext,
        params: DownloaderParams,
        callback: IDownloaderEvents,
    ) {
        // params.path names the target directory, which is created with any missing parents.
        val file = File(params.path)

        // 如果目录文件还不存在，则创建文件夹
        if (!file.exists()) {
            file.mkdirs()
        }
        val fileUrl = params.url
        val downloadFileName = params.name
        mStartTime = System.currentTimeMillis()
        LogKit.m(
            TAG,
            "开始下载",
        ) {
            module("Download")
            point("Create")
            param("downloadUrl", fileUrl)
            param("timestamp", mStartTime.toString())
        }


        // A given name wins. Otherwise the part of the URL after its last "/" is used.
        val fileName = generateFileName(downloadFileName, fileUrl)

        val downloadFile = File(params.path, fileName)
        // The resolved file must stay under the target directory after canonicalisation. For
        // example, a name of "../x" resolves outside it, and the download is refused before any
        // request is made.
        if (!isInsideDirectory(File(params.path, ""), downloadFile)) {
            callbackErrorOnMainThread(fileUrl, "ERROR", callback)
            return
        }
        val request = Request.Builder()
            .url(fileUrl)
            .build()
        val client = OkHttpClient()
        downloadCall = client.newCall(request)
        // enqueue runs the request on OkHttp's own threads, so onFailure and onResponse run off
        // the main thread. Results are posted back through the main-thread helpers.
        downloadCall?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callbackErrorOnMainThread(fileUrl,e.message ?: "ERROR", callback);
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // response.use closes the response on every exit, including the early returns
                // after the size and MD5 checks.
                try { response.use {
                if (response.isSuccessful) {
                    val inputStream = response.body!!.byteStream()
                    val fileLength = response.body!!.contentLength()
                    val outputStream = FileOutputStream(downloadFile)
                    val buffer = ByteArray(4096)
                    var len = 0;
                    var downloadedBytes: Long = 0;
                    outputStream.use {
                    while (inputStream.read(buffer).also { len = it } != -1) {
                        outputStream.write(buffer, 0, len)
                        downloadedBytes += len.toLong()
                        // Percent of the declared length, e.g. 2048 of 4096 bytes gives 50.0. It
                        // is only posted when the length is positive, since contentLength is -1
                        // when unknown.
                        val progress = (downloadedBytes.toFloat() / fileLength * 100).toDouble()
                        if (fileLength > 0) updateProgressOnMainThread(progress, callback)

                    }
                    outputStream.flush()
                    outputStream.close()
                    }
                    inputStream.close()
                    // Size is checked before MD5, so a wrong length reports FILE_SIZE_ERROR
                    // without hashing the file.
                    if (!checkFileSize(params.size, downloadFile.length())) {
                        callbackErrorOnMainThread(fileUrl,"FILE_SIZE_ERROR", callback)
                        return
                    }
                    if (!checkFileMd5(params.md5, downloadFile)) {
                        callbackErrorOnMainThread(fileUrl,"FILE_MD5_ERROR", callback)
                        return
                    }
                    callbackSuccessOnMainThread(downloadFile.absolutePath, callback)
                    LogKit.m(
                        TAG,
                        "下载成功",
                    ) {
                        module("Download")
                        point("Success")
                        param("downloadUrl", fileUrl)
                        param("timeGap", (System.currentTimeMillis() - mStartTime).toString())
                    }
                } else {
                    callbackErrorOnMainThread(fileUrl,"ERROR", callback)
                }
                } } catch (e: Exception) {
                    // Exceptions while reading or writing, such as a missing body or a disk error,
                    // are reported with their message.
                    callbackErrorOnMainThread(fileUrl, e.message ?: "ERROR", callback)
                }
            }
        })

    }

    override fun cancel(context: IAbilityContext, callback: IAbilityCallback) {
        try {
            // With no call started yet, cancel returns without invoking the callback.
            val call = downloadCall ?: return
            call.cancel()
        } catch (e: Exception) {
            callback.onError(ErrorResult(e.message ?: "ERROR"))
        }
    }

    private fun updateProgressOnMainThread(update: Double, callback: IDownloaderEvents) {
        val result = DownloaderProgressResult().apply {
            progress = update
        }
        Handler(Looper.getMainLooper()).post {
            callback.onProgress(result)
        }
    }

    private fun callbackSuccessOnMainThread(filePath: String, callback: IDownloaderEvents) {
        val result = DownloaderCompleteResult().apply {
            path = filePath
        }
        Handler(Looper.getMainLooper()).post {
            callback.onComplete(result)
        }
    }

    /**
     * The error is posted to the main thread, while the failure log is written at once on the
     * calling thread.
     */
    private fun callbackErrorOnMainThread(recordFileUrl: String, errorMsg: String, callback: IDownloaderEvents) {
        val errorResult = ErrorResult(errorMsg)
        Handler(Looper.getMainLooper()).post {
            callback.onError(errorResult)
        }
        LogKit.m(
            TAG,
            "下载失败",
        ) {
            module("Download")
            point("Failure")
            param("downloadUrl", recordFileUrl)
            param("timeGap", (System.currentTimeMillis() - mStartTime).toString())
        }
    }

    private fun generateFileName(customFileName: String?, objectName: String): String {
        // When the URL has no "/", lastIndexOf gives -1 and the whole URL becomes the name. A URL
        // ending in "/" gives an empty name.
        return customFileName ?: objectName.substring(objectName.lastIndexOf("/") + 1)
    }

    private fun isInsideDirectory(baseDir: File, target: File): Boolean {
        return try {
            val basePath = baseDir.canonicalPath
            // The separator is appended so that a sibling such as /data/dl2 does not pass as
            // inside /data/dl. A path that cannot be resolved counts as outside.
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            target.canonicalPath.startsWith(prefix)
        } catch (e: IOException) {
            false
        }
    }

    private fun checkFileSize(customFileSize: Long?, downloadFileSize: Long): Boolean {
        // A null expected size disables the check. Otherwise the written length must match
        // exactly.
        return customFileSize == null || downloadFileSize == customFileSize
    }

    private fun checkFileMd5(customFileMd5: String?, downloadFile: File): Boolean {
        if (customFileMd5 == null) return true

        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(downloadFile).use { fis ->
                val buffer = ByteArray(8192)
                var read: Int
                while (fis.read(buffer).also { read = it } != -1) {
                    digest.update(buffer, 0, read)
                }
            }
            val md5Bytes = digest.digest()
            // Each byte becomes two lowercase hex digits, so the expected MD5 must be lowercase
            // hex to match. Any read error also counts as a mismatch.
            val downloadMd5 = md5Bytes.joinToString("") { "%02x".format(it) }
            downloadMd5 == customFileMd5
        } catch (e: Exception) {
            false
        }
    }
}
