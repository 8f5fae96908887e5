/*
 * Writes one structured log entry, with module MJThemisWeex and point FailLoad, each time a weex
 * page fails to load. A null URL, error code or message is replaced by an empty string, so those
 * parameters are always present.
 */
package com.quanoto.android.startup.utils

import com.quanoto.android.logkit.LogKit
import com.quanoto.android.logkit.StructuredLogBuilder

/**
 * weex 页面加载错误上报
 */
object WeexLoadErrorReporter {

    private const val TAG = "WeexLoadErrorReporter"
    private const val POINT_FAIL_LOAD = "FailLoad"

    private const val PARAM_TAB_NAME = "tabName"
    private const val PARAM_LOAD_COST = "loadCost"

    /**
     * 上报 weex 页面加载失败
     *
     * @param tabName      Tab 名称
     * @param url          页面 URL
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     * @param loadStartMs  加载开始时间戳，传入会自动计算耗时
     */
    @JvmStatic
    fun report(
        tabName: String,
        url: String?,
        errorCode: String?,
        errorMessage: String?,
        loadStartMs: Long = 0L
    ) {
        // One clock read supplies both the timestamp parameter and the load cost, so the two
        // values agree.
        val timestamp = System.currentTimeMillis()
        val builder = StructuredLogBuilder()
        builder.module("MJThemisWeex")
        builder.point(POINT_FAIL_LOAD)
        builder.param(PARAM_TAB_NAME, tabName)
        builder.param("pageUrl", url ?: "")
        builder.param("errorCode", errorCode ?: "")
        builder.param("errorMessage", errorMessage ?: "")
        builder.param("timestamp", timestamp.toString())
        // A start time of zero or below leaves loadCost out. For example, a start of 1000 with a
        // current time of 1450 gives a loadCost of 450.
        if (loadStartMs > 0) {
            builder.param(PARAM_LOAD_COST, (timestamp - loadStartMs).toString())
        }
        LogKit.infoStructured(TAG, "Weex页面加载失败", builder.build())
    }
}
