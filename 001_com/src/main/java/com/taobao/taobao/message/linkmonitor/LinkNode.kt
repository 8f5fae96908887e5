/*
 * Mutable record of one push trace: its id, module, road name, arguments and whether it has
 * already reported.
 */
package com.taobao.taobao.message.linkmonitor

class LinkNode(
    val traceId: String,
    // 业务
    val linkModuleName: String,
    // 链路名称
    var linkRoadName: String,
    var args: MutableMap<String, String>
) {
    var hasReportSuccRate = false
}
