/*
 * Passes each recorded batch of MonitorLog entries straight to
 * LocalMonitorLogStorage.recordForMonitorError.
 */
package com.taobao.taobao.message.monitor.store

import com.taobao.taobao.message.monitor.model.MonitorLog

class MonitorErrorLocalMonitorLogStore:ILocalMonitorLogStore<MonitorLog> {
    override fun record(logList: List<MonitorLog>) {
        LocalMonitorLogStorage.recordForMonitorError(logList)
    }
}
