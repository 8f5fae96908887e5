package com.quanoto.android.megability_photo_kit

import android.content.Context
import android.graphics.Bitmap
import com.quanoto.android.megability_multi_image_kit.utils.SaveImageUtil

/**
 * Image loading and saving for the photo ability: https and data urls to bitmaps, and bitmaps into
 * the phone's album. The work is done by the multi-image kit's [SaveImageUtil].
 */
object ImageTool {

    /** Downloads and decodes an image; null when the download or the decoding fails. */
    fun getBitmapFromUrl(url: String): Bitmap? = SaveImageUtil.getBitmapFromUrl(url)

    /** Decodes the base64 part of a data url; null when it is no image. */
    fun getBitmapFromBase64(dataUrl: String): Bitmap? = SaveImageUtil.getBitmapFromBase64(dataUrl)

    /** Saves the bitmap into the album; true when it was written. */
    fun saveImage(context: Context, bitmap: Bitmap): Boolean = SaveImageUtil.saveImage(context, bitmap)
}
