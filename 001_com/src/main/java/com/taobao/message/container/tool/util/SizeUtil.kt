/*
 * Caches screen density, width and height read from the application's display metrics, loading
 * them on first access and clearing them when the configuration changes. The screenDensity,
 * screenWidth and screenHeight getters call initScreenConfig whenever their cached value is still
 * negative. That call also registers a ComponentCallbacks once, and its onConfigurationChanged
 * runs reset so the next read reloads. The class also offers unit conversions between dp, sp and
 * px, scaling against a 750-unit base width, and lookups of action bar and status bar heights.
 */
package com.taobao.message.container.tool.util

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.widget.TextView
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog

class SizeUtil {
    var realSize = -2

    var percentSize = -1f

    companion object {
        private var TAG = "container:DisplayUtil"
        /**
         * 屏幕高度需要减去的偏移量
         */
        var SCREEN_HEIGHT_OFFSET = 0
        /**
         * 屏幕密度值(density)
         */
        var screen_density = -1f
        /**
         * 屏幕宽度
         */
        var screen_width = -1
        /**
         * 屏幕高度
         */
        var screen_height = -1
        // 屏幕宽度的一半
        var half_screen_width = 0
        /**
         * Set together with screen_width in initScreenConfig; reset does not clear it or
         * half_screen_width.
         */
        var screen_widthmul2 = 0

        /**
         * A negative value marks the cache as empty; -1 is both the initial value and the value
         * reset writes for these three fields.
         */
        val screenDensity: Float
            get() {
                if (screen_density < 0) {
                    initScreenConfig()
                }
                return screen_density
            }

        val screenWidth: Int
            get() {
                if (screen_width < 0) {
                    initScreenConfig()
                }
                return screen_width
            }

        val screenHeight: Int
            get() {
                if (screen_height < 0) {
                    initScreenConfig()
                }
                return screen_height
            }

        /**
         * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10 dp at
         * density 2.75 gives 27.5 + 0.5 = 28.
         */
        fun dip2px(dpValue: Float): Int {
            return (dpValue * screenDensity + 0.5f).toInt()
        }

        fun px2dip(pxValue: Float): Int {
            return (pxValue / screenDensity + 0.5f).toInt()
        }

        /**
         * Reads density from the given context on every call instead of the cache, and truncates
         * without rounding, so 10 dp at density 2.75 gives 27.
         */
        fun dip2px(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            return (dpValue * scale).toInt()
        }

        fun px2dip(context: Context, pxValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            return (pxValue / scale).toInt()
        }

        /**
         * Non-null once initScreenConfig has registered its callback, which prevents a second
         * registration on later reloads.
         */
        var configCallback: ComponentCallbacks? = null
        /**
         * 初始化屏幕信息
         */
        fun initScreenConfig() {
            if (Env.isDebug()) {
                MessageLog.d("msgcenter:DisplayUtil", "initScreenConfig")
            }
            val dm = Env.getApplication()
                    .resources
                    .displayMetrics
            if (configCallback == null) {
                val callback = object:ComponentCallbacks{
                    override fun onConfigurationChanged(newConfig: Configuration) {
                        MessageLog.d(TAG, "onConfigurationChanged")
                        reset()
                    }

                    override fun onLowMemory() {
                    }
                }
                configCallback = callback
                Env.getApplication().registerComponentCallbacks(callback)
            }

            // mx2 设备需要手动减去高度偏移
            if (Build.DEVICE.equals("mx2", ignoreCase = true)) {
                SCREEN_HEIGHT_OFFSET = 96
            }

            val resources = Env.getApplication().getResources()
            val config = resources.getConfiguration()
            if (Build.DEVICE.equals("mx2", ignoreCase = true)) {
                SCREEN_HEIGHT_OFFSET = 96
            }

            // In landscape the metrics are swapped: screen_width takes heightPixels and
            // screen_height takes widthPixels. The offset is always subtracted from whichever
            // value becomes the height.
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                half_screen_width = dm.heightPixels / 2
                screen_density = dm.density
                screen_width = dm.heightPixels
                screen_height = dm.widthPixels - SCREEN_HEIGHT_OFFSET
                screen_widthmul2 = screen_width * 2
                if (Env.isDebug()) {
                    MessageLog.d("msgcenter:DisplayUtil", "config width:" + screen_width + " height:" + screen_height)
                }
            } else {
                half_screen_width = dm.widthPixels / 2
                screen_density = dm.density
                screen_width = dm.widthPixels
                screen_height = dm.heightPixels - SCREEN_HEIGHT_OFFSET
                screen_widthmul2 = screen_width * 2
                if (Env.isDebug()) {
                    MessageLog.d("msgcenter:DisplayUtil", "config width:" + screen_width + " height:" + screen_height)
                }
            }
        }

        /**将sp值转换为px值，保证文字大小不变

         * @param spValue
         * *
         * @return
         */
        fun sp2px(context: Context, spValue: Float): Int {
            val fontScale = context.resources.displayMetrics.scaledDensity
            return (spValue * fontScale).toInt()
        }

        /**将px值转换为sp值，保证文字大小不变

         * @param pxValue
         * *
         * @return
         */
        fun px2sp(context: Context, pxValue: Float): Int {
            val fontScale = context.resources.displayMetrics.scaledDensity
            return (pxValue / fontScale).toInt()
        }

        /**
         * 获得provider中的以dip为单位的值对应的px

         */
        fun weexDip2px(dpValue: Float): Int {
            /*基准宽度*/
            return (dpValue * screenWidth / 750f).toInt()
        }

        /**
         * 获得provider中的以dip为单位的值对应的px

         */
        fun getRealPxByWidth(pxValue: Float): Float {
            // NaN passes through unchanged, since scaling or rounding it would still be NaN.
            if (java.lang.Float.isNaN(pxValue)) {
                return pxValue
            }
            val result = pxValue * screenWidth / 750f
            // Results between 0.005 and 1 become 1 so small sizes stay visible. Other results are
            // rounded to the nearest integer, with halves going to the even value. On a 1080-pixel
            // screen, 0.5 scales to 0.72 and returns 1, while 0.003 scales to about 0.0043 and
            // returns 0.
            return if (result > 0.005 && result < 1) {
                1f
            } else Math.rint(result.toDouble()).toFloat()
        }


        /**
         * Returns 0 when either the text or the view is null. Otherwise it measures with the
         * view's paint, so that view's current text size and typeface apply.
         */
        fun measureTextWidth(text: String?, tv: TextView?): Float {
            return if (tv == null || text == null) {
                0f
            } else tv.paint.measureText(text)

        }

        /**
         * 清除当前值初始化，重新取值
         */
        fun reset() {
            screen_density = -1f
            screen_width = -1
            screen_height = -1
        }

        fun getActionBarHeight(): Int {
            var actionBarHeight = 0
            // Resolves the theme's action bar size, falling back to 0 when the attribute is unset.
            // The typed array is recycled after it is read.
            val value = Env.getApplication().getTheme().obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
            actionBarHeight = value.getDimension(0, 0f).toInt()
            value.recycle()
            return actionBarHeight
        }

        private fun getInternalDimensionSize(res: Resources, key: String): Int {
            val result = 0
            // getIdentifier returns 0 when no such system dimension exists, and in that case the
            // method returns 0.
            val resourceId = res.getIdentifier(key, "dimen", "android")
            if (resourceId > 0) {
                return res.getDimensionPixelSize(resourceId)
            }
            return result
        }


        fun getStatusBarHeight(context: Context): Int {
            val res = context.getResources()
            return getInternalDimensionSize(res, "status_bar_height")
        }


    }
}
