/*
 * Sends one structured info log for each MTOP error, but only when a remote config flag reads
 * exactly "true" at the time of the call; otherwise nothing is sent. The log is built and sent
 * inside a catch-all, so a logging failure never reaches the MTOP callback that called report.
 */
package com.quanoto.android.megability_mtop_kit.monitor

import com.quanoto.android.abilityidl.abilitynative.MegaOrange
import com.quanoto.android.logkit.LogKit
import com.quanoto.android.logkit.StructuredLogBuilder

/**
 * MTOP 错误日志上报
 *
 * 通过 Orange 配置开关控制发送，使用 StructuredLogBuilder 构建结构化日志。
 */
object MtopErrorReporter {

    private const val TAG = "MtopErrorReporter"
    private const val MODULE = "MtopRequest"
    private const val POINT = "MtopError"
    private const val ORANGE_KEY = "ENABLE_MTOP_ERROR_REPORT"
    private const val ORANGE_DOMAIN = "android_miaojie"

    /**
     * 检查 Orange 配置开关是否开启，默认关闭（reject by default）
     */
    private fun isEnabled(): Boolean {
        return try {
            // The flag is queried on every report call rather than cached here. Only the exact
            // lowercase string "true" enables reporting, so null, "TRUE" or "1" all leave it off.
            val result = MegaOrange.createInstance().get(ORANGE_DOMAIN, ORANGE_KEY)
            "true" == result.data
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * 上报错误日志
     *
     * @param monitorType TYPE_ERROR_RESPONSE 或 TYPE_ERROR_REQUEST
     * @param responseLog 响应日志（必填）
     * @param requestLog 请求日志（选填）
     * @param seqNo 序列号（选填）
     */
    fun report(
        monitorType: String,
        responseLog: String,
        requestLog: String?,
        seqNo: String?
    ) {
        // Checked before the log is built, so a disabled report costs only the config lookup.
        if (!isEnabled()) return
        try {
            val structured = StructuredLogBuilder()
                .apply {
                    module(MODULE)
                    point(POINT)
                    param("monitorType", monitorType)
                    param("responseLog", responseLog)
                    // Optional fields are left out of the log instead of being written as null.
                    if (requestLog != null) {
                        param("requestLog", requestLog)
                    }
                    if (seqNo != null) {
                        param("seqNo", seqNo)
                    }
                    // The timestamp is taken at report time in epoch milliseconds, not from the
                    // monitor data.
                    param("timestamp", System.currentTimeMillis().toString())
                }
                .build()
            LogKit.infoStructured(TAG, "MTOP接口错误", structured)
        } catch (e: Throwable) {
            // 上报失败不影响主流程，静默忽略
        }
    }
}
