/*
 * Pluggable image loading contract: pause or resume requests per Context, load a url into an
 * ImageView with a callback or with size and corner-radius limits, or fetch a Bitmap through
 * CommonCallBack.
 */
package com.dradator.shopcore.open

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.dradator.shopcore.utils.CommonCallBack

/**
 * Description:图片下载引擎接口
 */
interface ImageLoadEngine {
    fun pauseRequests(context: Context?)
    fun resumeRequests(context: Context?)
    fun loadImage(imageView: ImageView?, url: String?, callback: ImageLoadCallback?)
    fun loadImage(
        imageView: ImageView?,
        url: String?,
        maxWidth: Int,
        maxHeight: Int,
        radius: Int
    )

    fun loadBitmap(context: Context?, url: String?, callback: CommonCallBack<Bitmap>?)
}
