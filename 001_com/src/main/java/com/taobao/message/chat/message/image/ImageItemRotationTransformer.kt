/*
 * Rewrites a list of ImageItems so that rotated still images point to an upright copy on disk. As
 * an RxJava SingleTransformer it maps the upstream list in place. Items of type 0 whose path does
 * not end in .gif and whose orientation is 90, 180 or 270 go to rotateImageFile, which decodes the
 * file, rotates the bitmap by that many degrees and writes it as JPEG into the disk cache. On
 * success the item takes the new path and orientation 0.
 */
package com.taobao.message.chat.message.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.FileUtil
import com.taobao.message.kit.util.MD5Util
import com.taobao.message.uikit.media.query.bean.ImageItem

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

import java.io.File
import java.io.FileOutputStream

class ImageItemRotationTransformer : SingleTransformer<List<ImageItem>, List<ImageItem>> {
    override fun apply(upstream: Single<List<ImageItem>>): SingleSource<List<ImageItem>> {
        return upstream.map { itemList ->
            itemList.forEach { item ->// rotate non-GIF images whose orientation is not 0
                if (item.type == 0 && !(item.imagePath ?: "").endsWith(
                        ".gif"
                    )
                ) {
                    var newPath: String? = null
                    // Any other orientation, including 0, leaves newPath null, so the item is left
                    // as it is.
                    when (item.orientation) {
                        90, 180, 270 -> {
                            newPath = rotateImageFile(item.imagePath, item.orientation)
                            newPath = if (newPath?.isEmpty() == true) null else newPath
                        }
                    }
                    // A failed decode returns null here, which keeps both the original path and
                    // the original orientation.
                    if (newPath?.isNotEmpty() == true) {
                        item.imagePath = newPath
                        item.orientation = 0
                    }
                }
            }
            // The same list instance that came in is emitted, with its items changed in place.
            itemList
        }
    }

    private fun rotateImageFile(srcFilePath: String?, srcOrientation: Int): String? {
        if (srcFilePath.isNullOrEmpty()) return null
        val bitmap = BitmapFactory.decodeFile(srcFilePath) ?: return null
        val matrix = Matrix().apply {
            postRotate(srcOrientation.toFloat())
        }
        val dst =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        val dir = File(FileUtil.getDiskCacheDir(Env.getApplication(), "image"))
        // The file name is the MD5 of the source path, so rotating the same source again
        // overwrites the same cache file.
        val dstFile = File(dir, MD5Util.getInstance().getMD5String(srcFilePath))
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(dstFile)
            // Quality 100 is the maximum JPEG quality. An exception from opening or writing the
            // file reaches the Single as an error, after the stream is closed.
            dst.compress(Bitmap.CompressFormat.JPEG, 100, out)
            return dstFile.absolutePath
        } finally {
            out?.close()
        }
    }
}
