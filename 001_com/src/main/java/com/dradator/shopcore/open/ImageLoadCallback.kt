/*
 * Image load listener; every method defaults to doing nothing, so implement only what's needed.
 */
package com.dradator.shopcore.open

import android.graphics.drawable.Drawable

interface ImageLoadCallback {
    fun complete(resource: Drawable) {}
    fun fail(ex: Drawable) {}

    fun stop() {}
    fun start() {}
    fun error() {}
}
