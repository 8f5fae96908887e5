/*
 * Helpers that turn images into Bitmaps, save them to the shared Pictures collection and encode
 * image files as base64 JPEG. A Bitmap comes either from an HTTP URL fetched synchronously with
 * OkHttp or from a data-URL style base64 string. saveImage then writes it as a quality-100 JPEG.
 * On Android Q and above it goes through MediaStore with a pending flag; on older versions it
 * writes a file directly and then runs a media scan. The methods report failure by returning null,
 * false or -1 instead of throwing, and some of them log the error.
 */
package com.quanoto.android.megability_multi_image_kit.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.util.Base64

import com.alibaba.ability.utils.LoggingUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Desc: 保存图片工具类
 */
object SaveImageUtil {
    private const val TAG = "SaveImageTool"

    /**
     * Blocks the calling thread on a synchronous execute, so it must run off the main thread; a
     * new client is built on each call. Network errors are swallowed and give null, and a body
     * that does not decode also gives null.
     */
    fun getBitmapFromUrl(url: String): Bitmap? {
        try {
            val okHttpClient = OkHttpClient()
            val request = Request.Builder()
                    .url(url)
                    .build()
            val response: Response = okHttpClient.newCall(request).execute()
            // use closes the response, and with it the body stream, after decoding or on an
            // exception.
            response.use {
                // 取响应体的输入流
                val `is`: InputStream? = response.body?.byteStream()
                return BitmapFactory.decodeStream(`is`)
            }
        } catch (ignored: Exception) {
        }
        return null
    }

    /**
     * 从base64中获取bitmap对象
     * @param url base64的图片链接
     */
    fun getBitmapFromBase64(url: String): Bitmap? {
        // Keeps everything after the first comma, so "data:image/png;base64,AAAA" becomes "AAAA".
        // With no comma, indexOf gives -1 and the whole string is decoded.
        val httpsUrl = url.substring(url.indexOf(",") + 1)
        var bitmap: Bitmap? = null
        try {
            // Malformed base64 throws, which is caught below; bytes that are not an image make
            // decodeByteArray return null.
            val buffer = Base64.decode(httpsUrl.toByteArray(), Base64.DEFAULT)
            bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.size)
        } catch (ex: Throwable) {
            LoggingUtils.logE(TAG, "getBitmapFromBase64 stack : ${ex.stackTraceToString()}")
        }
        return bitmap
    }

    /**
     * 保存图片
     * @param context 上下文
     * @param bmp 图片bitmap对象
     * @return 是否保存成功
     */
    fun saveImage(context: Context, bmp: Bitmap): Boolean {
        // Q and above use MediaStore because scoped storage limits direct writes to public
        // folders; older versions write to the file path directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!saveImageQ(context, bmp)) {
                return false
            }
        } else {
            // The file is named by the current milliseconds, e.g. 1700000000000.jpg, and placed
            // directly in the public Pictures folder.
            val appDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "${System.currentTimeMillis()}.jpg")
            try {

                // Runs only on success. It closes the stream first so the scanner sees the
                // complete file, then asks MediaScannerConnection to index it as JPEG so galleries
                // show it.
                fun FileOutputStream.completeImpl() {
                    this.close()
                    val types = arrayOf("image/jpeg")
                    MediaScannerConnection.scanFile(context, arrayOf(appDir.absolutePath), types, null)
                }

                val fos = FileOutputStream(appDir)
                //通过io流的方式来压缩保存图片
                if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    fos.close()
                    appDir.delete()
                    return false
                }
                fos.completeImpl()
                return true
            } catch (e: FileNotFoundException) {
                LoggingUtils.logE(TAG, "saveImage FileNotFoundException")
            } catch (e: IOException) {
                LoggingUtils.logE(TAG, "saveImage IOException")
            }
            return false
        }
        return true
    }

    // android Q 以上的系统使用 MediaStore insert 的方式保存图片
    private fun saveImageQ(context: Context, bitmap: Bitmap): Boolean {
        val relativeLocation = Environment.DIRECTORY_PICTURES + File.separator + "miaojie_image"
        val values = ContentValues().apply {
            // The display name is the millisecond time with no extension; the MIME type is given
            // separately.
            put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "${System.currentTimeMillis()}")
            put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
            // IS_PENDING 1 hides the entry from other apps until it is cleared after a successful
            // write.
            put(MediaStore.Images.ImageColumns.IS_PENDING, 1)
            put(MediaStore.Images.ImageColumns.RELATIVE_PATH, relativeLocation)
        }
        val resolver = context.contentResolver
        val insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

        var fos: FileOutputStream? = null
        var fileDescriptor: ParcelFileDescriptor? = null

        // Cleanup for the finally block. It is null-safe, so it works whether or not the stream
        // was opened, and it also closes the descriptor.
        fun FileOutputStream?.completeQImpl () {
            try {
                this?.flush()
                this?.close()
                fileDescriptor?.close()
            } catch (e: IOException) {
                LoggingUtils.logE(TAG, "android Q: IOException")
            }
        }

        try {
            if (insertUri != null) {
                fileDescriptor = resolver.openFileDescriptor(insertUri, "w", null)
                fos = FileOutputStream(fileDescriptor!!.fileDescriptor)
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    LoggingUtils.logE(TAG, "android Q: save image failed")
                    // Removes the pending row so a failed save leaves no empty entry behind.
                    resolver.delete(insertUri, null, null)
                    return false
                }
                // Reuses values with only IS_PENDING set to 0, which publishes the finished image.
                values.clear()
                values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0)
                resolver.update(insertUri, values, null, null)
                return true
            } else {
                LoggingUtils.logE(TAG, "android Q: save image error for uri is null")
                return false
            }
        } catch (e: IOException) {
            // 写入失败时删除已插入的记录
            resolver.delete(insertUri!!, null, null)
        } finally {
            // Runs after each return above as well, so the stream and descriptor are closed on
            // every path.
            fos.completeQImpl()
        }
        return false
    }

    /**
     * 获取文件大小
     *
     * @param path 文件的绝对路径
     * @return Int 以字节为单位文件大小
     */
    fun getFileSize(path: String?): Int {
        // Returns -1 for a null path or for any failure while opening or reading. Otherwise it
        // returns the byte count that available() reports on a fresh stream.
        if (path == null) return -1
        var size: Int = -1
        var fis: FileInputStream? = null
        try {
            // The inner finally closes the stream, and the outer catch also absorbs a close that
            // fails.
            try {
                fis = FileInputStream(path)
                size = fis.available()
            } finally {
                fis?.close()
            }
        } catch (e: Throwable) {
        }
        return size
    }

    /**
     * 将图片转化为 base64 编码
     *
     * @param path            图片路径
     * @param targetSizeBytes 输出图片文件大小（字节）
     * @param options         定义Bitmap解码属性的参数
     * @return String 图片base64编码
     */
    fun getImageBase64(path: String?, targetSizeBytes: Int?, options: BitmapFactory.Options): String? {
        var base64: String? = null
        var bitmap: Bitmap? = null
        try {
            // Decoding uses the caller's options, so sampling or bounds-only options shape the
            // result. A null bitmap skips encoding and returns null.
            bitmap = BitmapFactory.decodeFile(path, options)
        } catch (e: Throwable) {
        }
        if (bitmap != null) {
            try {
                val baos = ByteArrayOutputStream()
                // With a budget, quality starts at 100 and drops by 10 on each retry. For example,
                // if 100 gives 500000 bytes against a 200000 budget, it tries 90, then 80, and so
                // on until the output fits or quality 0 has been tried. After that the last result
                // is used even if it is still too big.
                if (targetSizeBytes != null) {
                    var quality = 100
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
                    while (baos.size() > targetSizeBytes) {
                        if (quality > 0) {
                            baos.reset()
                            quality -= 10
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
                        } else {
                            break
                        }
                    }
                } else {
                    // Without a budget, a fixed quality of 20 is used.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos)
                }
                // The decoded bitmap is local to this method, so it is recycled once compressed.
                bitmap.recycle()
                val bytes = baos.toByteArray()
                // Base64.DEFAULT inserts line breaks into the encoded output.
                base64 = Base64.encodeToString(bytes, Base64.DEFAULT)
            } catch (e: Throwable) {
                LoggingUtils.logE(TAG, "base64 error = $e")
            }
        }
        return base64
    }
}
