/*
 * Defines the Wlm cache's module name, log tag, point names for creation, success, failure and
 * download outcomes, and four parameter keys.
 */
package com.taobao.themis.kernel

object ConstWlmCache {

    /**
     * Mega统计模块
     */
    const val MODULE_WLM_CACHE = "MJMTOP_Prefetch_Normal"
    const val TAG = "Wlm缓存"

    /**
     * 注意❗️Point名不要带 下划线
     * 容器的生命周期
     */
    const val POINT_CREATE = "Create"
    const val POINT_FAILURE = "Failure"
    const val POINT_SUCCESS = "Success"
    const val POINT_DOWNLOAD = "Download"
    const val POINT_DOWNLOAD_SUCCESS = "DownloadSuccess"
    const val POINT_DOWNLOAD_FAILURE = "DownloadFailure"

    const val PARAM_EVENT = "event"
    const val PARAM_URL = "url"
    const val PARAM_STATUS_CODE = "statusCode"
    const val PARAM_ERROR_DESC = "errorDesc"
}
