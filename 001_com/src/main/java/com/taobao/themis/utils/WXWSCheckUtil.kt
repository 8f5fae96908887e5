/*
 * Decides whether a view tree looks blank-white by rendering it into a bitmap and sampling its
 * pixels. isWhiteScreen screens the input, then isAllWhite gets a bitmap from captureBitmap, tests
 * it with isAllWhiteBitmap and recycles it. captureBitmap tries a PixelCopy of the first
 * SurfaceView found, then the first TextureView's own bitmap, and finally draws the view onto a
 * canvas. PixelCopy answers on a lazily started background thread while the caller blocks on a
 * latch for up to 500 ms. getViewDetailTreeMsg and hasLeafView walk the same hierarchy separately,
 * one to describe it as JSON and one to find a large enough non-group view.
 */
package com.taobao.themis.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.quanoto.android.runtime.utils.StringUtil
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import kotlin.math.max
import org.json.JSONObject

object WXWSCheckUtil {

    /**
     * Channel value from 0 to 255; a sampled pixel counts as white only if red, green and blue all
     * reach it, so (235, 240, 229) fails on blue.
     */
    private const val DEFAULT_WHITE_THRESHOLD = 230
    /**
     * Pixels with alpha at or below this are skipped, so a fully transparent capture counts as
     * white.
     */
    private const val MIN_ALPHA_THRESHOLD = 50
    /**
     * Longest time captureViaPixelCopy blocks waiting for the copy callback before treating the
     * copy as failed.
     */
    private const val PIXEL_COPY_TIMEOUT_MS = 500L

    /**
     * hasLeafView returns false for any view with height or width under these values, without
     * looking at its children.
     */
    private const val IGNORE_VIEW_HEIGHT = 10
    private const val IGNORE_VIEW_WIDTH = 10

    // PixelCopy answers on its own thread, so that a caller on the main thread can wait for it.
    private val pixelCopyHandler by lazy { Handler(HandlerThread("WXWSCheckUtil-PixelCopy").apply { start() }.looper) }

    /**
     * Returns true when the visible view group renders only white pixels; false on any error.
     */
    @JvmStatic
    fun isWhiteScreen(checkView: View?): Boolean {
        return if (StringUtil.checkNulls(checkView)) {
            false
        } else {
            try {
                // Only a visible ViewGroup is examined; a plain View or a hidden group gives false
                // rather than "white".
                if (!isViewExist(checkView)) {
                    false
                } else {
                    isAllWhite(checkView!!, DEFAULT_WHITE_THRESHOLD)
                }
            } catch (e: Throwable) {
                // Capture and sampling failures also give false, so a false result does not prove
                // that content is shown.
                false
            }
        }
    }

    /**
     * Describes size, screen position and type of the view and, recursively, its children.
     */
    @JvmStatic
    fun getViewDetailTreeMsg(view: View?): JSONObject? {
        if (view == null) {
            return null
        }
        return try {
            val viewJSONObject = JSONObject()
            viewJSONObject.put("width", view.width)
            viewJSONObject.put("height", view.height)
            val location = IntArray(2) { -1 }
            view.getLocationOnScreen(location)
            viewJSONObject.put("x", location[0])
            viewJSONObject.put("y", location[1])
            viewJSONObject.put("type", view.javaClass.simpleName)
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    // Keys follow child order as child_0, child_1 and so on; a child whose
                    // description fails returns null, which JSONObject.put treats as removing that
                    // key.
                    viewJSONObject.put("child_$i", getViewDetailTreeMsg(view.getChildAt(i)))
                }
            }
            viewJSONObject
        } catch (e: Throwable) {
            null
        }
    }

    private fun isAllWhite(view: View, threshold: Int): Boolean {
        // A bitmap cannot be created with a zero dimension, so empty views are reported as not
        // white.
        if (view.width <= 0 || view.height <= 0) return false

        val bitmap = captureBitmap(view) ?: return false
        return try {
            isAllWhiteBitmap(bitmap, threshold)
        } finally {
            bitmap.recycle()
        }
    }

    private fun captureBitmap(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) return null

        // Only the first SurfaceView in depth-first order is copied; if that copy yields nothing,
        // the TextureView search and then plain drawing follow.
        findViewByType<SurfaceView>(view)?.let { surfaceView ->
            captureViaPixelCopy(view, surfaceView)?.let { return it }
        }

        findViewByType<TextureView>(view)?.let { textureView ->
            return textureView.bitmap ?: captureNormalView(view)
        }

        return captureNormalView(view)
    }

    private fun captureNormalView(view: View): Bitmap? {
        return try {
            // Renders the view into a full-size ARGB_8888 bitmap; out-of-memory or drawing errors
            // give null.
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { bitmap ->
                view.draw(Canvas(bitmap))
            }
        } catch (e: Throwable) {
            null
        }
    }

    private fun captureViaPixelCopy(view: View, surfaceView: SurfaceView): Bitmap? {
        // Copying from a Surface with PixelCopy needs API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return null

        val surface = surfaceView.holder?.surface ?: return null
        if (!surface.isValid) return null

        val activity = findActivity(view) ?: return null
        if (activity.isFinishing || activity.isDestroyed) return null

        return try {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            // Stays ERROR_UNKNOWN unless the callback runs, so a timeout is also treated as a
            // failed copy.
            var copyResult = PixelCopy.ERROR_UNKNOWN
            val countDownLatch = CountDownLatch(1)

            // The whole surface region is scaled into a bitmap sized like the outer view. The
            // callback runs on the PixelCopy thread.
            PixelCopy.request(
                surface,
                Rect(0, 0, surfaceView.width, surfaceView.height),
                bitmap,
                { copyResult = it; countDownLatch.countDown() },
                pixelCopyHandler
            )

            // Blocks the calling thread; the callback runs on pixelCopyHandler's thread, so the
            // wait can finish even when the caller is the main thread.
            val finished = countDownLatch.await(PIXEL_COPY_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            if (finished && copyResult == PixelCopy.SUCCESS) {
                bitmap
            } else {
                // On timeout or failure the bitmap is recycled, so only a successfully filled
                // bitmap is returned.
                bitmap.recycle()
                null
            }
        } catch (e: Throwable) {
            null
        }
    }

    private fun findActivity(view: View): Activity? {
        var context: Context? = view.context
        // Follows baseContext through wrappers until an Activity is found; a finishing or
        // destroyed activity, or a chain ending in a non-wrapper context, gives null.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return if (!context.isFinishing && !context.isDestroyed) context else null
            }
            context = context.baseContext
        }
        return null
    }

    private inline fun <reified T : View> findViewByType(view: View): T? {
        return findViewByType(view, T::class.java)
    }

    /**
     * Pre-order depth-first search: the view itself is tested before its children, children in
     * index order, and the first match wins.
     */
    private fun <T : View> findViewByType(view: View, clazz: Class<T>): T? {
        if (clazz.isInstance(view)) {
            return clazz.cast(view)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findViewByType(view.getChildAt(i), clazz)?.let { return it }
            }
        }
        return null
    }

    // Samples a grid of pixels; pixels that are nearly transparent are ignored.
    private fun isAllWhiteBitmap(bitmap: Bitmap, threshold: Int): Boolean {
        if (bitmap.isRecycled) return false

        val width = bitmap.width
        val height = bitmap.height
        // One sample per fiftieth of the shorter side, at least 1: a 1080x1920 bitmap gives stride
        // 21, about 52 columns by 92 rows; anything under 100 px on the short side is sampled at
        // every pixel.
        val stride = max(1, minOf(width, height) / 50)
        // One row buffer, reused for every sampled row.
        val pixels = IntArray(width)

        for (y in 0 until height step stride) {
            bitmap.getPixels(pixels, 0, width, 0, y, width, 1)
            for (x in 0 until width step stride) {
                val pixel = pixels[x]
                // Colors are packed as ARGB with alpha in the top byte; ushr keeps the sign bit
                // from leaking into the result.
                val alpha = pixel ushr 24 and 0xFF
                if (alpha > MIN_ALPHA_THRESHOLD) {
                    val red = pixel shr 16 and 0xFF
                    val green = pixel shr 8 and 0xFF
                    val blue = pixel and 0xFF
                    // Any sampled channel below the threshold ends the scan with false.
                    if (red < threshold || green < threshold || blue < threshold) {
                        return false
                    }
                }
            }
        }
        // Also reached when every sampled pixel was nearly transparent.
        return true
    }

    private fun isViewExist(view: View?): Boolean {
        return view is ViewGroup && view.visibility == View.VISIBLE
    }

    /**
     * True when a non-ViewGroup view at least 10x10 is reachable through ancestors that are all at
     * least that size; an empty group gives false, and visibility is not checked.
     */
    @JvmStatic
    fun hasLeafView(view: View?): Boolean {
        if (view == null) return false

        if (view.height < IGNORE_VIEW_HEIGHT || view.width < IGNORE_VIEW_WIDTH) return false

        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                if (hasLeafView(view.getChildAt(i))) {
                    return true
                }
            }
        } else {
            return true
        }
        return false
    }
}
