/*
 * Writes the colorKey and isColor values of a batch of logs back to the log store, then returns
 * the logs to the upload memory cache. The store update is tried up to three times. The logs go
 * back to the cache whether or not the update succeeds.
 */
package com.taobao.taobao.message.monitor.core.task

import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.LogUploadMemCache
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILogStore
import com.taobao.taobao.message.monitor.store.UpdateDataParam

//补偿因为部分原因导致的染色埋点进行上传

class CompensateColorReportTask<ILOG: ILog, IDRAGPARAM: IDragParam>
constructor(
        private val logStore: ILogStore<ILOG, IDRAGPARAM>,
        private val uploadMemCache: LogUploadMemCache<ILOG>,
        private val logList: List<ILOG>,
        logProcessor: ILogProcessor<ILOG>): ILogTask<ILOG>(logProcessor) {
    override fun execute() {

        MessageLog.i("MonitorManager", "begin CompensateColorReportTask");

        var data: List<UpdateDataParam> = logList.map { UpdateDataParam(it.logId(), it.colorKey, it.isColor) }
        var updateSuccess = false
        // The range 0..2 is inclusive, so updateData runs at most three times and stops at the
        // first true result.
        for (i in 0..2) {
            if (logStore.updateData(data)) {
                updateSuccess = true
                break
            }
        }
        if (!updateSuccess) {
            MessageLog.e("MonitorManager", logProcessor.processorName, "update to DB error!!!")
        } else {
            MessageLog.e("MonitorManager", logProcessor.processorName, "update to DB success!!!")
        }

        // This runs on both paths, so a failed DB update still leaves the logs queued for upload.
        uploadMemCache.put(logList)

    }

}
