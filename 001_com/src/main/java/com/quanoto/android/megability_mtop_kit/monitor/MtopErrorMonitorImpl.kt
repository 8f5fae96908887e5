/*
 * Forwards only the two MTOP error callback types to MtopErrorReporter, passing along the response
 * log, request log and sequence number read from the callback map.
 */
package com.quanoto.android.megability_mtop_kit.monitor

import com.quanoto.android.mtop.mtopsdk.mtop.stat.IMtopMonitor

import java.util.HashMap

/**
 * MTOP 监控回调实现
 *
 * 只处理 TYPE_ERROR_RESPONSE 和 TYPE_ERROR_REQUEST 两种错误类型，其余类型忽略。
 */
class MtopErrorMonitorImpl : IMtopMonitor {

    override fun onCommit(type: String, data: HashMap<String, String>) {
        // 只处理错误类型，过滤正常流量
        if (type != "TYPE_ERROR_RESPONSE" && type != "TYPE_ERROR_REQUEST") {
            return
        }

        // A missing response log becomes an empty string because report needs a non-null value;
        // the other two stay null and are later left out of the log.
        val responseLog = data["key_data_response"] ?: ""
        val requestLog = data["key_data_request"]
        val seqNo = data["key_data_seq"]

        MtopErrorReporter.report(type, responseLog, requestLog, seqNo)
    }
}
