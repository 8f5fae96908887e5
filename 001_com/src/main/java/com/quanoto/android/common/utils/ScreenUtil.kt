/*
 * Converts between dp and pixels, and reads screen sizes and system bar heights from display
 * metrics or the platform's dimen resources. isAllScreenDevice caches a one-time aspect-ratio test
 * in two fields. getScreenRealHeight caches the full display size per orientation in mRealSizes.
 * Both read the physical size through maximumWindowMetrics on API 30 and later, and through
 * Display.getRealSize before that. isNavigationBarExist uses both caches on tall-aspect devices.
 */
package com.quanoto.android.common.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import com.quanoto.android.runtime.environment.IntimeRuntime
import kotlin.math.roundToInt

object ScreenUtil {
    private const val PORTRAIT = 0
    private const val LANDSCAPE = 1

    /**
     * Reads the system Resources, so the value follows the device display rather than any
     * particular Context's configuration.
     */
    fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }


    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int {
        // For example, 10dp at density 2.75 gives 27.5, which rounds to 28.
        return (dpValue * context.resources.displayMetrics.density).roundToInt()
    }

    /** dp to pixels on the device's display, rounded. */
    @JvmStatic
    fun dip2px(dpValue: Float): Int {
        return (dpValue * Resources.getSystem().displayMetrics.density).roundToInt()
    }

    @JvmStatic
    fun px2dip(context: Context, pxValue: Float): Int {
        // This is the inverse of dip2px: 28px at density 2.75 gives 10.18, which rounds to 10, so
        // a round trip can drift by rounding.
        return (pxValue / context.resources.displayMetrics.density).roundToInt()
    }

    @JvmStatic
    fun getScreenSize(context: Context): DisplayMetrics {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        val metrics = DisplayMetrics()
        // If the service is missing, a freshly constructed DisplayMetrics is returned without
        // being filled.
        wm?.defaultDisplay?.getRealMetrics(metrics)
        return metrics
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // getIdentifier returns 0 when the resource does not exist, which is why the result is
        // tested with > 0.
        val resourceId = context.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            // Falls back to 24dp, converted with the context's density.
            dip2px(context, 24F)
        }
    }

    @JvmStatic
    fun getScreenHeight(context: Context?): Int {
        // A null context, or any null along the chain, yields 0.
        return context?.resources?.displayMetrics?.heightPixels ?: 0
    }


    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier(
            "navigation_bar_height",
            "dimen",
            "android"
        )
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            // With no platform dimen, the bar height is reported as 0.
            0
        }
    }

    /**
     * Once this flag is set, isAllScreenDevice returns mIsAllScreenDevice without measuring again.
     */
    private var mHasCheckAllScreen = false
    private var mIsAllScreenDevice = false

    /**
     * 判断是否为全面屏设备（长宽比不小于 1.97），结果会被缓存
     *
     */
    @JvmStatic
    fun isAllScreenDevice(): Boolean {
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice
        }
        // The flag is set before measuring, so a missing WindowManager leaves false cached for the
        // rest of the process.
        mHasCheckAllScreen = true
        mIsAllScreenDevice = false

        var realWidth = 0
        var realHeight = 0

        val wm = IntimeRuntime.getApplication()
            .getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        if (wm != null) {
            val point = Point()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val metrics = wm.maximumWindowMetrics
                realWidth = metrics.bounds.width()
                realHeight = metrics.bounds.height()
                point.x = realWidth
                point.y = realHeight
            } else {
                val display = wm.defaultDisplay
                display.getRealSize(point)
            }
            // Orders the sides as (short, long) whatever the orientation: 1080x2400 gives
            // 2400/1080 ≈ 2.22, which passes 1.97, while 1080x1920 gives 1.78 and fails.
            val diff: Pair<Float, Float> = if (point.x < point.y) {
                point.x.toFloat() to point.y.toFloat()
            } else {
                point.y.toFloat() to point.x.toFloat()
            }
            if (diff.second / diff.first >= 1.97f) {
                mIsAllScreenDevice = true
            }
        }
        return mIsAllScreenDevice
    }

    @JvmStatic
    fun isNavigationBarExist(context: Context): Boolean {
        var hasNavigationBar = false

        if (!TextUtils.isEmpty(Build.MODEL)) {
            if (Build.MODEL.contains("Nexus")) {
                return true
            }
        }

        if (!TextUtils.isEmpty(Build.MODEL)) {
            // Tests whether the model appears inside this literal, so a model named "Pixel 2"
            // matches.
            if ("Pixel1,Pixel2,Pixel 1,Pixel 2".contains(Build.MODEL)) {
                return true
            }
        }

        //新型全面屏
        if (isAllScreenDevice()) {
            //三星系列手机
            if ("Samsung".equals(Build.MANUFACTURER, ignoreCase = true)) {
                // A Samsung device counts as having a bar when the global setting reads 0; an
                // unset value defaults to 1, meaning no bar.
                hasNavigationBar = Settings.Global.getInt(
                    context.contentResolver, "navigationbar_hide_bar_enabled", 1
                ) == 0
                return hasNavigationBar
            }
            MJRomUtils.isXiaomiRom()

            // For example, with visible height 2200, bar 126 and real height 2400, 2200 + 126 =
            // 2326 <= 2400 gives true.
            if (getScreenHeight(context) != getScreenRealHeight(context)) {
                if (getScreenHeight(context) + getNavigationBarHeight(context) <= getScreenRealHeight(
                        context
                    )
                ) {
                    return true
                }
            }
        }
        return hasNavigationBar
    }

    /**
     * Slot 0 holds the portrait size and slot 1 the landscape size; each slot is filled once.
     */
    private val mRealSizes = arrayOfNulls<Point>(2)

    @JvmStatic
    fun getScreenRealHeight(context: Context?): Int {
        val portrait = if (context != null) {
            // Any orientation other than portrait, including undefined, uses the landscape slot.
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) PORTRAIT else LANDSCAPE
        } else {
            if (IntimeRuntime.getApplication().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) PORTRAIT else LANDSCAPE
        }
        if (mRealSizes[portrait] == null) {
            val manager =
                if (context != null) context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager else IntimeRuntime.getApplication()
                    .getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            if (manager == null) {
                // Without a WindowManager the visible height is returned and nothing is cached, so
                // the next call tries again.
                return getScreenHeight(context)
            }
            val screenWidth: Int
            val screenHeight: Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val metrics = manager.maximumWindowMetrics
                screenWidth = metrics.bounds.width()
                screenHeight = metrics.bounds.height()
                val maxPoint = Point()
                maxPoint.x = screenWidth
                maxPoint.y = screenHeight
                mRealSizes[portrait] = maxPoint
            } else {
                val display = manager.defaultDisplay
                val point = Point()
                display.getRealSize(point)
                mRealSizes[portrait] = point
            }
        }
        // Returns the full display height cached for the current orientation.
        return mRealSizes[portrait]?.y ?: 0
    }
}
