/*
 * Startup task that first asks the store to drop old data. It then loads the logs still needing
 * report, puts them in the upload memory cache and triggers one report through the processor. A
 * failed drop is only logged, and loading still goes on.
 */
package com.taobao.taobao.message.monitor.core.task

import androidx.annotation.Keep
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.LogUploadMemCache
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILogStore

@Keep
class InitLogTask<ILOG: ILog, IDRAGPARAM: IDragParam> constructor(
        private val logStore: ILogStore<ILOG, IDRAGPARAM>,
        private val uploadMemCache: LogUploadMemCache<ILOG>,
        logProcessor: ILogProcessor<ILOG>): ILogTask<ILOG>(logProcessor) {
    override fun execute() {
        if (!logStore.dropOldData()) {
            MessageLog.e("MonitorManager", logProcessor.processorName, "dropOldData error")
        }

        val reportData: List<ILOG> = logStore.getNeedReportDatas()
        // With nothing pending, the cache is left untouched and no report is triggered.
        if (reportData.isNotEmpty()) {
            MessageLog.e("MonitorManager", logProcessor.processorName, "needReportData(size = ${reportData.size})")
            uploadMemCache.put(reportData)
            //一批上传
            logProcessor.report()
        }
    }
}
