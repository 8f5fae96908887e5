/*
 * Sets the activity's requested orientation from a page's declared orientation. On resume a page
 * applies its own orientation, and on pause the page manager's top page reapplies its orientation
 * if it is a different page. A guard skips tab-item pages, embedded containers and, on pads or
 * foldables with auto-rotation on, every render type except FANVAS.
 */
package com.taobao.themis.kernel.page.lifecycle

import android.content.pm.ActivityInfo
import com.taobao.themis.kernel.TMSContainerType
import com.taobao.themis.kernel.container.Window
import com.taobao.themis.kernel.extension.page.tab.ITabItemPageExtension
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.page.getOrientation
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.taobao.themis.utils.TMSCommonUtils

class OrientationLifeCycleListener : ITMSPage.LifeCycleListener {

    override fun onResume(tmsPage: ITMSPage) {
        if (!preCheck(tmsPage)) return
        requestOrientation(tmsPage)
    }

    override fun onPause(tmsPage: ITMSPage) {
        if (!preCheck(tmsPage)) return

        val lastPage = tmsPage.instance.pageManager.topPage

        // Only the pausing page passed the guard, so the top page is applied without its own
        // check; nothing happens when the pausing page is still on top.
        if (lastPage != null && lastPage != tmsPage) {
            requestOrientation(lastPage)
        }
    }

    private fun requestOrientation(page: ITMSPage) {
        // Orientations other than portrait or landscape leave the activity's current request
        // unchanged.
        when (page.getOrientation()) {
            Window.Orientation.PORTRAIT -> {
                page.instance.activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            Window.Orientation.LANDSCAPE -> {
                page.instance.activity.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            else -> {}
        }
    }

    private fun preCheck(tmsPage: ITMSPage): Boolean {
        // 方向修改不在 single tab 容器中使用
        if (tmsPage.getExtension(ITabItemPageExtension::class.java) != null) {
            return false
        }

        // 方向修改不在小程序嵌入式中使用
        if (tmsPage.instance.containerType == TMSContainerType.EMBEDDED) {
            return false
        }

        if (TMSConfigUtils.enableFoldOrPadAutoRotation() && TMSCommonUtils.isPadOrFold(tmsPage.instance.activity)) {
            // 如果开启自动旋转的开关且在平板 & 折叠屏旋转时，仅针对 FANVAS 渲染类型生效
            return tmsPage.renderType == "FANVAS"
        }
        return true
    }
}
