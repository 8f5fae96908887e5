/*
 * Implements the photo ability's entry points: image compression, reading image dimensions, saving
 * remote or inline images to the album, screen capture, and picking media from the camera or
 * gallery. Each method first checks that the ability environment has a context and reports
 * failures as an ErrorResult through the caller's callback. Camera and gallery requests build a
 * route Uri, wrap it in an ImageService and launch TransParentActivity, whose result returns
 * through fromMediaAction. The result is then processed on InTimeThreadPool and mapped into
 * PhotoMediaFiles. Compression runs through Luban, and album saving runs as one task submitted to
 * saveImgScheduler.
 */
package com.quanoto.android.megability_photo_kit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.webkit.URLUtil

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.quanoto.android.abilityidl.ability.AbsPhotoAbility
import com.quanoto.android.abilityidl.ability.IPhotoActionCompleteEvents
import com.quanoto.android.abilityidl.ability.IPhotoCompressEvents
import com.quanoto.android.abilityidl.ability.IPhotoRequestImageInfoEvents
import com.quanoto.android.abilityidl.ability.IPhotoSaveToAlbumFinishEvents
import com.quanoto.android.abilityidl.ability.IPhotoTakeFromScreenCompeletedEvents
import com.quanoto.android.abilityidl.ability.PhotoCompressImageParams
import com.quanoto.android.abilityidl.ability.PhotoCompressResult
import com.quanoto.android.abilityidl.ability.PhotoMediaFiles
import com.quanoto.android.abilityidl.ability.PhotoParams
import com.quanoto.android.abilityidl.ability.PhotoRequestImageInfoParams
import com.quanoto.android.abilityidl.ability.PhotoRequestImageInfoResult
import com.quanoto.android.abilityidl.ability.PhotoSaveToAlbumFinishResult
import com.quanoto.android.abilityidl.ability.PhotoSaveToAlbumParams
import com.quanoto.android.abilityidl.ability.PhotoSuccessResult
import com.quanoto.android.abilityidl.ability.PhotoTakeFromScreenParams
import com.quanoto.android.common.compat.InTimeThreadPool
import com.quanoto.android.megability_photo_kit.album.CaptureService
import com.luck.picture.lib.basic.PictureContentResolver
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.PictureFileUtils

import java.io.File
import java.io.FileInputStream
import java.io.InputStream

import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import top.zibin.luban.OnRenameListener

class PhotoAbility : AbsPhotoAbility() {


    override fun compressImage(
        abilityContext: IAbilityContext,
        params: PhotoCompressImageParams,
        callback: IPhotoCompressEvents
    ) {
        val context = abilityContext.abilityEnv.context
        if (context == null) {
            callback.onError(ErrorResult("500", "env.getContext is null"))
            return
        }
        val sources = params.sources
        if (sources.isNullOrEmpty()) {
            callback.onError(ErrorResult("500", "sources is null"))
            return
        }
        // A quality of 0 falls back to 60, and the value goes to Luban's ignoreBy rather than to
        // an encoder quality setting. Each source string becomes a Uri in the same order, so
        // Luban's listener indexes line up with positions in sources.
        val quality = if (params.quality == 0) 60 else params.quality
        val uris: MutableList<Uri> = ArrayList(sources.size)
        sources.forEach {
            uris.add(Uri.parse(it))
        }

        // Shared by all success callbacks: compressed absolute paths are appended here in the
        // order the callbacks arrive, and the whole list is handed over as the result.
        val mutableListOf = mutableListOf<String>()
        Luban.with(context).load(uris).ignoreBy(quality)
            .setTargetDir(context.cacheDir.absolutePath)
            .setRenameListener(object : OnRenameListener {
                override fun rename(filePath: String): String {
                    // The file name and extension come from the last '/' and the last '.' after
                    // it. For example, "dir/photo.jpg" is renamed to "photo_compress.jpg".
                    val index = filePath.lastIndexOf("/")
                    // A dot is only used when it comes after the last '/'. "dir.v2/file" therefore
                    // gives "file_compress.jpg", and "photo.png" with no slash keeps ".png" but
                    // gets the name "unknown_file", giving "unknown_file_compress.png".
                    val dotIndex = filePath.lastIndexOf(".").takeIf { it > index } ?: -1
                    var extension = ".jpg"
                    if (dotIndex != -1) {
                        extension = filePath.substring(dotIndex)
                    }
                    var filename = "unknown_file"
                    if (index != -1) {
                        filename = filePath.substring(index + 1, if (dotIndex != -1) dotIndex else filePath.length)
                    }
                    return StringBuilder().append(filename).append("_compress")
                        .append(extension).toString()
                }
            })
            .filter(object : CompressionPredicate {
                override fun apply(path: String): Boolean {
                    // Image paths that are not http URLs are always compressed; any other path is
                    // compressed unless it is detected as a GIF.
                    return if (PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path))
                        true else !PictureMimeType.isUrlHasGif(
                        path
                    )
                }

            })
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                }

                // The index is the source's position in uris, and the result is sent only from the
                // success callback for the last position.
                override fun onSuccess(index: Int, compressFile: File) {
                    mutableListOf.add(compressFile.absolutePath)
                    // Report once the last source has been compressed
                    if (index == sources.size - 1) {
                        val compressResult = PhotoCompressResult()
                        compressResult.uris = mutableListOf
                        callback.onCompressResult(compressResult)
                    }
                }

                // Errors are reported per failed source, so one call can deliver several onError
                // callbacks alongside a later result.
                override fun onError(index: Int, e: Throwable) {
                    callback.onError(ErrorResult("500", e.message ?: "compress error"))
                }

            }).launch()

    }

    override fun onDestroy() {
        super.onDestroy()


    }


    override fun takeFromScreen(
        abilityContext: IAbilityContext,
        params: PhotoTakeFromScreenParams,
        callback: IPhotoTakeFromScreenCompeletedEvents
    ) {
        val context = abilityContext.abilityEnv.context
        if (context == null) {
            callback.onError(ErrorResult("500", "env.getContext is null"))
            return
        }
        // Screen capture needs the user's consent. The system capture intent from
        // MediaProjectionManager is handed to TransParentActivity, and the outcome comes back
        // through fromCapture.
        val myIntent = Intent(context, TransParentActivity::class.java)
        val projectionManager: MediaProjectionManager =
            context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val intent: Intent = projectionManager.createScreenCaptureIntent()
        TransParentActivity.start(
            myIntent,
            context,
            object : ImageService(null, 1003, intent) {
                override fun fromCapture(data: Intent?, resultCode: Int?) {
                    // A null data Intent is treated as a cancel, before resultCode is even
                    // checked.
                    if (data == null) {
                        callback.onError(
                            ErrorResult(
                                "USER_CANCELED",
                                "screen capture failed"
                            )
                        )
                        return
                    }
                    val serviceIntent = Intent(
                        context, CaptureService::class.java
                    )
                    if (resultCode != null && resultCode == Activity.RESULT_OK) {
                        // The consent Intent itself is forwarded as the "data" extra, together
                        // with the album flag, which defaults to false when unset.
                        serviceIntent.putExtra("data", data)
                        serviceIntent.putExtra("saveToAlbum", params.saveToAlbum ?: false)
                        // From Android O onward the capture work is started as a foreground
                        // service; older versions use a plain service start. The callback is
                        // passed along so the service can report the outcome.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            CaptureService.startForegroundService(serviceIntent, context, callback)
                        } else {
                            CaptureService.startService(serviceIntent, context, callback)
                        }

                    } else {
                        callback.onError(ErrorResult("USER_CANCELED", "user canceled"))
                    }
                }

                override fun onError(result: ErrorResult) {
                    callback.onError(result)
                }
            }
        )

    }

    override fun requestImageInfo(
        abilityContext: IAbilityContext,
        params: PhotoRequestImageInfoParams,
        callback: IPhotoRequestImageInfoEvents
    ) {
        val context = abilityContext.abilityEnv.context
        if (context == null) {
            callback.onError(ErrorResult("500", "env.getContext is null"))
            return
        }
        // Only an empty string is rejected here, and the MIME type is derived from the source
        // string alone.
        if (params.source.isEmpty()) {
            callback.onError(ErrorResult("500", "source is null"))
            return
        }
        val photoRequestImageInfoResult = PhotoRequestImageInfoResult()
        photoRequestImageInfoResult.mimeType = MediaUtils.getMimeTypeFromMediaUrl(params.source)
        var inputStream: InputStream? = null
        try {
            val newOpts = BitmapFactory.Options()
            // With inJustDecodeBounds set, BitmapFactory reads only the header and fills
            // outWidth/outHeight without allocating pixels. On a decode failure it leaves them at
            // -1, and those values are returned as-is.
            newOpts.inJustDecodeBounds = true
            inputStream =
                if (PictureMimeType.isContent(params.source)) PictureContentResolver.openInputStream(
                    context,
                    Uri.parse(params.source)
                ) else FileInputStream(params.source)
            BitmapFactory.decodeStream(inputStream, null, newOpts)
            photoRequestImageInfoResult.width = newOpts.outWidth
            photoRequestImageInfoResult.height = newOpts.outHeight
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            callback.onError(ErrorResult("500", e.message ?: "request image info error"))
            return
        } finally {
            PictureFileUtils.close(inputStream)
        }
        callback.onImageInfoResult(photoRequestImageInfoResult)
    }


    override fun saveToAlbum(
        abilityContext: IAbilityContext,
        params: PhotoSaveToAlbumParams,
        callback: IPhotoSaveToAlbumFinishEvents
    ) {
        val context = abilityContext.abilityEnv.context
        if (context == null) {
            callback.onError(ErrorResult("500", "env.getContext is null"))
            return
        }
        val sources = params.sources
        if (sources.isNullOrEmpty()) {
            // An empty source list is reported with the cancel code, unlike the "500" used by the
            // other input checks.
            callback.onError(ErrorResult("USER_CANCELED", "sources empty"))
            return
        }
        // All downloads and saves run sequentially inside one submitted task, so onFinish is
        // called from that task, not from the caller's thread.
        saveImgScheduler.submit {
            val failSrcs = mutableListOf<Map<String, String>>()
            for (i in sources.indices) {
                val source = sources[i]
                val index = i.toString()

                val getBitmap = when {
                    // Only https URLs and data URLs are decoded; every other scheme is recorded as
                    // a failure and skipped with continue.
                    URLUtil.isHttpsUrl(source) -> ImageTool.getBitmapFromUrl(source)
                    URLUtil.isDataUrl(source) -> ImageTool.getBitmapFromBase64(source)
                    else -> {
                        failSrcs.add(mapOf(index to "非法数据"))
                        continue
                    }
                }
                // A null bitmap means the fetch or decode failed, and a false result from
                // saveImage means writing to the album failed. Each case records its own message.
                if (getBitmap == null) {
                    failSrcs.add(mapOf(index to "图片下载失败"))
                } else if (!ImageTool.saveImage(context = context, bitmap = getBitmap)) {
                    failSrcs.add(mapOf(index to "图片保存失败"))
                }
            }

            // onFinish is always sent, even when every source failed; an empty failSrcs list means
            // every source was saved.
            val abilityResult = PhotoSaveToAlbumFinishResult()
            abilityResult.failSrcs = failSrcs
            callback.onFinish(abilityResult)
        }
    }

    override fun takeFromCamera(
        abilityContext: IAbilityContext,
        params: PhotoParams,
        callback: IPhotoActionCompleteEvents
    ) {

        val context = abilityContext.abilityEnv.context
        if (context == null) {
            callback.onError(ErrorResult("500", "env.getContext is null"))
            return
        }
        val myIntent = Intent(context, TransParentActivity::class.java)
        // The camera route Uri is built eagerly from the params. A photoRatio of null becomes
        // "0000", and a duration of -1 selects 60 for the maximum and 2 for the minimum before
        // encoding.
        val imageService = object : ImageService(

            getCameraUri(
                params.type,
                params.photoRatio ?: "0000",
                params.captureType,
                params.imageMaxSize,
                if (params.videoMaxDuration == -1) 60 else params.videoMaxDuration,
                if (params.videoMinDuration == -1) 2 else params.videoMinDuration
            ),
            1001
        ) {
            // Invoked with the media picked in TransParentActivity; null means the user backed out
            // without a result.
            override fun fromMediaAction(data: JSONArray?) {

                if (data == null) {
                    callback.onError(ErrorResult("USER_CANCELED", "user canceled"))
                    return
                }
                // Uploading and thumbnail encoding are moved off the calling thread onto
                // InTimeThreadPool, so the callbacks below fire from there.
                InTimeThreadPool.runNow{
                    startUploadAndBase64Image(
                        context,
                        data,
                        needUpload = params.needUpload.toBoolean(),
                        nameAppendTimeStamp = params.nameAppendTimeStamp,
                        needThumbBase64 = params.needThumbBase64.toBoolean(),
                        imgBizCode = params.imgUploadBizCode ?: "",
                        videoBizCode = params.videoUploadBizCode ?: "",
                        photoMaxSize = params.imageMaxSize,
                        videoMaxSize = params.videoMaxSize ?: 62914560,
                        object : ImageService.CallBack<JSONArray> {
                            override fun onFinished(data: JSONArray?) {
                                // Both a null and an empty array count as failure here, so the
                                // success result always has at least one source item.
                                if (data.isNullOrEmpty()) {
                                    callback.onError(
                                        ErrorResult(
                                            "TAKE_PHOTO_ERROR",
                                            "take photo failed,data empty"
                                        )
                                    )
                                } else {
                                    val jsonData = JSONObject().also {
                                        it.put("mediaFiles", data)
                                    }
                                    callback.onSuccess(getPhotoSuccessResult(data))
                                }
                            }
                        }
                    )
                }


            }

            override fun onError(result: ErrorResult) {
                callback.onError(result)
            }

        }
        // The ImageService is attached to the TransParentActivity intent so the activity can route
        // its result back to fromMediaAction or onError.
        val initIntent = TransParentActivity.initIntent(myIntent, imageService)
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise Android throws. The assignment replaces any flags initIntent already carried.
        if (context !is Activity)
            initIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(initIntent)

    }

    override fun takeFromPhotoLibrary(
        abilityContext: IAbilityContext,
        params: PhotoParams,
        callback: IPhotoActionCompleteEvents
    ) {
        val context = abilityContext.abilityEnv.context
        if (context == null) {
            callback.onError(ErrorResult("500", "env.getContext is null"))
            return
        }
        val myIntent = Intent(context, TransParentActivity::class.java)
        // The gallery request mirrors the camera flow, but its route also carries maxSelection and
        // the video size limit, and the request code is 1002.
        val imageService = object : ImageService(
            getGalleryUri(
                params.type,
                params.photoRatio ?: "0000",
                params.maxSelection,
                params.imageMaxSize,
                params.videoMaxSize ?: 62914560,
                if (params.videoMaxDuration == -1) 60 else params.videoMaxDuration,
                if (params.videoMinDuration == -1) 2 else params.videoMinDuration
            ), 1002
        ) {
            override fun fromMediaAction(data: JSONArray?) {

                if (data == null) {
                    callback.onError(ErrorResult("USER_CANCELED", "user canceled"))
                    return
                }
                InTimeThreadPool.runNow{
                    startUploadAndBase64Image(
                        context,
                        data,
                        needUpload = params.needUpload.toBoolean(),
                        nameAppendTimeStamp = params.nameAppendTimeStamp,
                        needThumbBase64 = params.needThumbBase64.toBoolean(),
                        imgBizCode = params.imgUploadBizCode ?: "",
                        videoBizCode = params.videoUploadBizCode ?: "",
                        photoMaxSize = params.imageMaxSize,
                        videoMaxSize = params.videoMaxSize ?: 62914560,
                        object : ImageService.CallBack<JSONArray> {
                            override fun onFinished(data: JSONArray?) {
                                // Empty or null processed data is reported with the SELECT_ERROR
                                // code instead of the camera's TAKE_PHOTO_ERROR.
                                if (data.isNullOrEmpty()) {
                                    callback.onError(
                                        ErrorResult(
                                            "SELECT_ERROR",
                                            "choose from album failed,data empty"
                                        )
                                    )
                                } else {
                                    val jsonData = JSONObject().apply {
                                        put("mediaFiles", data)
                                    }
                                    callback.onSuccess(getPhotoSuccessResult(data))
                                }
                            }
                        }

                    )
                }

            }

            override fun onError(result: ErrorResult) {
                callback.onError(result)
            }
        }
        val initIntent = TransParentActivity.initIntent(myIntent, imageService)
        // Same non-Activity rule as in takeFromCamera: without the new-task flag, startActivity
        // from an application context would fail.
        if (context !is Activity)
            initIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(initIntent)

    }

    private fun getGalleryUri(
        mediaType: String,
        photoRatio: String,
        maxSelection: Int,
        imageMaxSize: Int,
        videoMaxSize: Int,
        videoMaxDuration: Int,
        videoMinDuration: Int
    ): Uri {
        val builder = Uri.Builder()
            .scheme("miaojie")
            .authority("mega")
            .path("photo")
            .appendQueryParameter("scene", "selectGallery")
            .appendQueryParameter("biz_scene", "mega_ability")
            .appendQueryParameter("use_message_ui", "1")
            .appendQueryParameter("media_type", mediaType)
            .appendQueryParameter("photo_ratio", photoRatio)
            .appendQueryParameter("photo_max", "$maxSelection")
            .appendQueryParameter("max_import_image_size", "$imageMaxSize")
            .appendQueryParameter("max_import_video_size", "$videoMaxSize")
            .appendQueryParameter("max_import_video_duration", "$videoMaxDuration")
            .appendQueryParameter("min_import_video_duration", "$videoMinDuration")

        return builder.build()
    }

    /**
     * The camera route uses the path "camera" with a capture_type parameter. It has no scene,
     * selection count or video size parameters, unlike the gallery route.
     */
    private fun getCameraUri(
        mediaType: String,
        photoRatio: String,
        captureType: String,
        imageMaxSize: Int,
        videoMaxDuration: Int,
        videoMinDuration: Int
    ): Uri {
        val builder = Uri.Builder()
            .scheme("miaojie")
            .authority("mega")
            .path("camera")
            .appendQueryParameter("biz_scene", "mega_ability")
            .appendQueryParameter("use_message_ui", "1")
            .appendQueryParameter("media_type", mediaType)
            .appendQueryParameter("photo_ratio", photoRatio)
            .appendQueryParameter("capture_type", captureType)
            .appendQueryParameter("max_import_image_size", "$imageMaxSize")
            .appendQueryParameter("max_import_video_duration", "$videoMaxDuration")
            .appendQueryParameter("min_import_video_duration", "$videoMinDuration")
        return builder.build()
    }

    /**
     * Converts the processed media array into typed entries. Items that are not JSONObjects are
     * silently dropped, and fastjson's getString gives null for any missing key. The "coverUrl"
     * key is stored as originCoverUrl. A null array leaves mediaFiles null rather than empty.
     */
    private fun getPhotoSuccessResult(data: JSONArray?): PhotoSuccessResult {
        return PhotoSuccessResult().apply {
            mediaFiles = data
                ?.mapNotNull { item ->
                    (item as? JSONObject)?.let {
                        PhotoMediaFiles().apply {
                            localPath = it.getString("localPath")
                            size = it.getString("size")
                            height = it.getString("height")
                            width = it.getString("width")
                            mediaType = it.getString("mediaType")
                            thumbPath = it.getString("thumbPath")
                            cdnUrl = it.getString("cdnUrl")
                            thumbBase64 = it.getString("thumbBase64")
                            cdnFileId = it.getString("cdnFileId")
                            originCoverUrl = it.getString("coverUrl")
                        }
                    }
                }
                ?.toList()
        }
    }
}
