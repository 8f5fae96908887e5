/*
 * Holds the Web container's module name, log tag, lifecycle point names and parameter keys as
 * compile-time string constants. PARAM_ERROR_INFO is defined only here; every other key repeats
 * text also found in ConstThemisWeexContainer, so the two objects spell shared keys the same way.
 */
package com.taobao.themis.kernel

object ConstWebContainer {


    /**
     * Mega统计模块
     */
    const val MODULE_WEB_CONTAINER = "MJThemisWeb"
    const val TAG = "Web容器"

    /**
     * 注意❗️Point名不要带 下划线
     * 容器的生命周期
     */
    const val POINT_CREATE = "Create"
    const val POINT_DEALLOC = "Dealloc"
    const val POINT_FAIL_LOAD = "FailLoad"
    const val POINT_FINISH_LOAD = "FinishLoad"
    const val POINT_START_LOAD = "StartLoad"
    const val POINT_REDIRECT = "Redirect"
    const val POINT_EMPTY_CHECK = "EmptyCheck"

    /**
     * 页面打开完成统计
     */
    const val POINT_PAGE_PERFORMANCE_REPORT = "PagePerformanceReport"

    const val PARAM_TIME_STAMP = "timestamp"
    const val PARAM_TIME_GAP = "timeGap"
    const val PARAM_PAGE_URL = "pageUrl"
    const val PARAM_CONTAINER = "container"
    const val PARAM_UNIQUE_ID = "uniqueId"

    const val PARAM_LIFE_CYCLE_TIME = "lifeCycleTime"

    const val PARAM_IS_WHITE_SCREEN = "isWhiteScreen"
    const val PARAM_HAS_SKELETON = "hasSkeleton"
    const val PARAM_UA = "ua"

    const val PARAM_ERROR_CODE = "errorCode"
    const val PARAM_ERROR_TYPE = "errorType"
    const val PARAM_ERROR_INFO = "errorInfo"
    const val PARAM_ERROR_MESSAGE = "errorMessage"
    const val PARAM_PLATFORM_ERROR_MESSAGE = "platformErrorMessage"


    /**
     * These two keys hold the same text as the render and prepare finish-time keys in the Weex
     * object.
     */
    const val PARAM_RENDER_FINISH_TIME = "renderFinishTime"
    const val PARAM_PREPARE_FINISH_TIME = "prepareFinishTime"

}
