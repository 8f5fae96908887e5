package com.quanoto.android.megability_photo_kit

import android.content.Context
import android.graphics.BitmapFactory
import com.alibaba.ability.result.ErrorResult
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.quanoto.android.abilityidl.ability.PhotoMediaType
import com.quanoto.android.abilityidl.ability.UploadServiceCompleteResult
import com.quanoto.android.abilityidl.abilitynative.IMegaUploadServiceUploaderEvents
import com.quanoto.android.abilityidl.abilitynative.MegaUploadService
import com.quanoto.android.megability_multi_image_kit.utils.SaveImageUtil
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Runs the downloads and album writes of saveToAlbum, one request after the other. */
internal val saveImgScheduler: ExecutorService = Executors.newSingleThreadExecutor()

/** Longest wait for one upload of the upload ability. */
private const val UPLOAD_WAIT_SECONDS = 120L

/**
 * Turns the entries of a media screen ("path", "size", "width", "height", "mimeType",
 * "videoCoverPath", "fileName") into the ability's media files: local path, type, cover, and, as
 * asked, the cover as base64 and the cloud address of the file and of the video cover through the
 * upload ability. Videos larger than [videoMaxSize] bytes are left out. Blocks while uploading, so
 * it is called off the main thread; [callBack] gets the list once every entry is done.
 */
fun startUploadAndBase64Image(
    context: Context,
    data: JSONArray,
    needUpload: Boolean,
    nameAppendTimeStamp: Boolean,
    needThumbBase64: Boolean,
    imgBizCode: String,
    videoBizCode: String,
    photoMaxSize: Int,
    videoMaxSize: Int,
    callBack: ImageService.CallBack<JSONArray>
) {
    val result = JSONArray()
    for (item in data) {
        val entry = item as? JSONObject ?: continue
        var path = entry.getString("path") ?: continue
        val isVideo = entry.getString("mimeType")?.startsWith("video") == true
        val size = entry.getLongValue("size")
        if (isVideo && size > videoMaxSize) {
            continue
        }
        if (nameAppendTimeStamp) {
            path = copyWithTimeStamp(context, path) ?: path
        }
        val thumbPath = if (isVideo) entry.getString("videoCoverPath") else path
        val file = JSONObject()
        file["localPath"] = path
        file["size"] = size.toString()
        file["width"] = entry.getString("width")
        file["height"] = entry.getString("height")
        file["mediaType"] = if (isVideo) PhotoMediaType.video else PhotoMediaType.photo
        file["thumbPath"] = thumbPath
        if (needThumbBase64 && thumbPath != null) {
            // the cover is cut down to the image size limit (KB) of the request
            file["thumbBase64"] = SaveImageUtil.getImageBase64(thumbPath, photoMaxSize * 1024, BitmapFactory.Options())
        }
        if (needUpload) {
            val url = upload(path, if (isVideo) videoBizCode else imgBizCode)
            file["cdnUrl"] = url
            file["cdnFileId"] = url?.substringAfterLast('/')
            if (isVideo && thumbPath != null) {
                file["coverUrl"] = upload(thumbPath, imgBizCode)
            }
        }
        result.add(file)
    }
    callBack.onFinished(result)
}

/** A copy of the file in the cache folder whose name ends in "_" and the current time. */
private fun copyWithTimeStamp(context: Context, path: String): String? {
    val source = File(path)
    if (!source.isFile) return null
    val name = source.name
    val dot = name.lastIndexOf('.')
    val stamped = if (dot > 0) {
        name.substring(0, dot) + "_" + System.currentTimeMillis() + name.substring(dot)
    } else {
        name + "_" + System.currentTimeMillis()
    }
    return try {
        source.copyTo(File(context.cacheDir, stamped), overwrite = true).absolutePath
    } catch (e: Exception) {
        null
    }
}

/** Uploads one file through the upload ability and waits for its cloud address (null on failure). */
private fun upload(path: String, bizCode: String): String? {
    val done = CountDownLatch(1)
    var address: String? = null
    try {
        MegaUploadService.createInstance().upload(path, bizCode, object : IMegaUploadServiceUploaderEvents {
            override fun onComplete(result: UploadServiceCompleteResult) {
                address = result.path
                done.countDown()
            }

            override fun onCancel() {
                done.countDown()
            }

            override fun onError(result: ErrorResult) {
                done.countDown()
            }
        })
        done.await(UPLOAD_WAIT_SECONDS, TimeUnit.SECONDS)
    } catch (e: Exception) {
        return null
    }
    return address
}
