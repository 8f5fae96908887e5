/*
 * Inputs that start a trace; its persistence and local-monitor flags are stored in the context and
 * reused by each later step.
 */
package com.taobao.taobao.message.monitor.export.model

data class FirstStepFullLinkParam(
    val typeId: Int,
    val userId: String,
    val traceType: String,
    val subTraceType: String,
    val stepId: String,
    val needPersistence: Boolean = true,
    val needLocalMonitor: Boolean = false,
    val ext: Map<String, String>? = null,
    val tileExt: Map<String, Any>? = null
)
