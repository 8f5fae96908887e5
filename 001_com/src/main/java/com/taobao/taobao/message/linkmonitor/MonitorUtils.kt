package com.taobao.taobao.message.linkmonitor

import com.taobao.taobao.message.monitor.MonitorManager

/** Reports a link's failed step to the message monitor. */
object MonitorUtils {
    /**
     * Reports [module]/[point] as failed with [errorCode] and [errorMsg]; [value] and [args] are
     * added to the point's values (args last).
     */
    @JvmStatic
    fun slsReport(module: String?, point: String?, value: Map<String, Any>?, errorCode: String?, errorMsg: String?,
                  args: MutableMap<String, Any>?) {
        val values = HashMap<String, Any>()
        value?.let { values.putAll(it) }
        errorCode?.let { values["errorCode"] = it }
        errorMsg?.let { values["errorMsg"] = it }
        args?.let { values.putAll(it) }
        MonitorManager.monitorError(module ?: "", point ?: "", values, null, null)
    }
}
