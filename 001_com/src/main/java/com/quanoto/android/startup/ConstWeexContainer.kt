/*
 * Groups string constants for the Weex container: a log tag, a module name, three event point
 * names, and parameter keys for timings, errors, identity, white-screen state, skeleton presence
 * and page URL. Every entry is a const val, so Kotlin inlines its value into callers at compile
 * time.
 */
package com.quanoto.android.startup

object ConstWeexContainer {
    const val TAG = "Weex容器"
    const val MODULE_WEEX_CONTAINER = "MJWeexContainer"
    const val POINT_DEALLOC = "Dealloc"
    const val POINT_CREATE = "Create"
    const val POINT_PAGE_PERFORMANCE_REPORT = "PagePerformanceReport"
    const val PARAM_PLATFORM_ERROR_MESSAGE = "platformErrorMessage"
    const val PARAM_CONTAINER = "container"
    const val PARAM_TIME_STAMP = "timestamp"
    const val PARAM_PREPARE_FINISH_TIME = "prepareFinishTime"
    const val PARAM_RENDER_FINISH_TIME = "renderFinishTime"
    const val PARAM_ERROR_CODE = "errorCode"
    const val PARAM_ERROR_MESSAGE = "errorMessage"
    const val PARAM_ERROR_TYPE = "errorType"
    const val PARAM_UNIQUE_ID = "uniqueId"
    const val PARAM_UA = "ua"
    const val PARAM_LIFE_CYCLE_TIME = "lifeCycleTime"
    const val PARAM_IS_WHITE_SCREEN = "isWhiteScreen"
    const val PARAM_TIME_GAP = "timeGap"
    const val PARAM_HAS_SKELETON = "hasSkeleton"
    const val PARAM_PAGE_URL = "pageUrl"
}
