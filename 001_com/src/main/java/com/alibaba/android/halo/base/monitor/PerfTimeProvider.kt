/*
 * Tracks a start time for each page and reports elapsed render time. A status of 0 stores the time
 * for the page. Any other status reports the difference from that stored time, tagged biz or
 * platform.
 */
package com.alibaba.android.halo.base.monitor

/**
 * 负责管理 halo 页面状态监听
 */
object PerfTimeProvider {
    private val pageInitTimeMap = mutableMapOf<String, PageTimeDiff>()

    // 页面名包含其中任一项时，记为 biz 页面
    @JvmStatic
    var bizPages = listOf<String>()

    private fun buildTimeDiff(
        pageName: String,
        startPageStatus: PageTimeDiff?,
        status: Int,
        renderOverTime: Long
    ) {
        var type = "platform"
        bizPages.forEach {
            if (pageName.contains(it)) {
                type = "biz"
            }
        }
        AlarmMonitor.commitPagePerformance(
            pageName, type, status,
            (startPageStatus?.let { renderOverTime - it.timeDiff }) ?: -1
        )
    }

    /**
     * status 为 0 时记录页面初始时间，否则上报与初始时间的差值
     */
    @JvmStatic
    public fun updatePageStatus(pageName: String?, status: Int, renderOverTime: Long) {
        pageName ?: return
        if (status == 0) {
            pageInitTimeMap[pageName] = PageTimeDiff(pageName, renderOverTime)
        } else {
            buildTimeDiff(pageName, pageInitTimeMap[pageName], status, renderOverTime)
        }
    }
}
