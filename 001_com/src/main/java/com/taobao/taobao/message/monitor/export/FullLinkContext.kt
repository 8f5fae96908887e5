package com.taobao.taobao.message.monitor.export

/** The open trace of a thread: its ids, type and the last step reported. */
class FullLinkContext {
    var typeId: Int = 0
    var traceType: String = ""
    var subTraceType: String = ""
    var traceId: String = ""
    var lastStepId: String = ""
    var userId: String = ""
    var needPersistence: Boolean = true
    var needLocalMonitor: Boolean = false

    override fun toString(): String = "FullLinkContext(traceId=$traceId, lastStepId=$lastStepId)"
}
