/*
 * Task that, when run, hands its whole log list to the local monitor log store in one record call,
 * with no filtering or retry of its own.
 */
package com.taobao.taobao.message.monitor.core.task

import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILocalMonitorLogStore

//把log保存到本地监控存储
class RecordForLocalMonitorLogTask<ILOG: ILog> constructor(
        logProcessor: ILogProcessor<ILOG>,
        private val logList: List<ILOG>,
        private val localMonitorLogStore: ILocalMonitorLogStore<ILOG>): ILogTask<ILOG>(logProcessor) {
    override fun execute() {
        localMonitorLogStore.record(logList)
    }
}
