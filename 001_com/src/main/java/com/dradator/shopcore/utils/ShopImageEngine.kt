/*
 * Adapts the picture selector library's ImageEngine interface to the app's ImageLoadUtil. Single
 * and sized loads go through displayImage or displayImageWithSize. Pausing and resuming are
 * forwarded to the image engine registered in ShopSdk, which is skipped when it is absent or the
 * context is null. Holder exposes one shared instance for callers.
 */
package com.dradator.shopcore.utils

import android.content.Context
import android.widget.ImageView
import com.luck.picture.lib.engine.ImageEngine
import com.dradator.shopcore.manager.ShopSdk
import com.dradator.shopcore.model.ViewSize

class ShopImageEngine : ImageEngine {
    override fun loadImage(context: Context?, imageView: ImageView?, url: String?, maxWidth: Int, maxHeight: Int) {
        ImageLoadUtil.displayImageWithSize(url, imageView, ViewSize(maxWidth, maxHeight))
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        ImageLoadUtil.displayImage(url, imageView)
    }

    /**
     * Grid thumbnails are always requested at a fixed 200x200 size, whatever the cell size is.
     */
    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        ImageLoadUtil.displayImageWithSize(url, imageView, ViewSize(200, 200))
    }

    override fun loadAlbumCover(context: Context?, url: String?, imageView: ImageView?) {
    }

    override fun pauseRequests(context: Context?) {
        context?.let {
            ShopSdk.ImageEngineHolder.getImageLoadEngine()?.pauseRequests(it)
        }
    }

    override fun resumeRequests(context: Context?) {
        context?.let {
            ShopSdk.ImageEngineHolder.getImageLoadEngine()?.resumeRequests(it)
        }
    }

    object Holder {
        @JvmField
        val instance = ShopImageEngine()
    }
}
