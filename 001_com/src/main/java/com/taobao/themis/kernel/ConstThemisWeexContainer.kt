/*
 * Collects compile-time string constants for the Weex container: a module name, a log tag, point
 * names and parameter keys, kept in one object so callers refer to them by name instead of
 * repeating literals. Many keys share their exact text with ConstWebContainer; for example,
 * PARAM_PAGE_URL is "pageUrl" in both, so changing one here breaks that match.
 */
package com.taobao.themis.kernel

object ConstThemisWeexContainer {

    /**
     * Mega统计模块
     */
    const val MODULE_THEMIS_WEEX_CONTAINER = "MJThemisWeex"
    const val TAG = "ThemisWeex容器"

    /**
     * 注意❗️Point名不要带 下划线
     * 容器的生命周期
     */
    const val POINT_CREATE = "Create"
    /**
     * Every point value in this object is written in PascalCase with no underscore, keeping to the
     * rule stated above.
     */
    const val POINT_LAUNCH = "Launch"
    const val POINT_DEALLOC = "Dealloc"
    const val POINT_NAV_PROCESSOR = "NavProcessor"
    const val POINT_NAV_RESOLVE = "NavResolve"

    const val POINT_COUNTER = "Counter"
    const val POINT_PAGE_PERFORMANCE_REPORT = "PagePerformanceReport"

    const val POINT_ALARM = "Alarm"

    /**
     * Unlike the keys around it, this one has no PARAM_ prefix, though its value is camelCase like
     * theirs.
     */
    const val NAV_PREPROCESSOR_COST = "navPreprocessorCost"

    const val PARAM_TIME_STAMP = "timestamp"
    const val PARAM_TIME_GAP = "timeGap"
    const val PARAM_PAGE_URL = "pageUrl"
    const val PARAM_CONTAINER = "container"
    const val PARAM_NAV_COST = "navCost"
    const val PARAM_BUNDLE_LOAD_TOTAL_COST = "bundleLoadTotalCost"

    const val PARAM_BUNDLE_LOAD_STRATEGY = "bundleLoadStrategy"
    const val PARAM_WLM_CACHE_HIT = "wlmCacheHit"
    const val PARAM_WLM_CACHE_READ_COST = "wlmCacheReadCost"
    const val PARAM_BUNDLE_INIT_TO_RENDER_COST = "bundleInitToRenderCost"
    const val PARAM_INSTANCE_INIT_COST = "instanceInitCost"
    const val PARAM_SPLASH_SHOW_COST = "splashShowCost"
    const val PARAM_SOLUTION_CREATE_COST = "solutionCreateCost"
    const val PARAM_FRONT_END_TIME = "frontEndTime"
    const val PARAM_PREPARE_FINISH_TIME = "prepareFinishTime"
    const val PARAM_RENDER_FINISH_TIME = "renderFinishTime"
    const val PARAM_UNIQUE_ID = "uniqueId"
    const val PARAM_PAGE_TRACE_ID = "pageTraceId"
    const val PARAM_LIFE_CYCLE_TIME = "lifeCycleTime"

    const val PARAM_IS_WHITE_SCREEN = "isWhiteScreen"
    const val PARAM_HAS_SKELETON = "hasSkeleton"
    const val PARAM_FRAME_DROP_COUNT = "frameDropCount"
    const val PARAM_UA = "ua"

    const val PARAM_ERROR_CODE = "errorCode"
    const val PARAM_ERROR_TYPE = "errorType"
    const val PARAM_ERROR_MESSAGE = "errorMessage"
    const val PARAM_PLATFORM_ERROR_MESSAGE = "platformErrorMessage"
}
