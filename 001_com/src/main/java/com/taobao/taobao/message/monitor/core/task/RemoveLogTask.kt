/*
 * Unlike RecordLogTask, this task holds the list as given, with no copy or lock, and offers no
 * merging. execute clears the cache first, so the cache entries are removed even when dropData
 * fails, and then only an error line is logged.
 */
package com.taobao.taobao.message.monitor.core.task

import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.LogUploadMemCache
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILogStore

/** Takes uploaded logs out of the upload cache and the store. */
class RemoveLogTask<ILOG : ILog, IDRAGPARAM : IDragParam>(
        private val uploadMemCache: LogUploadMemCache<ILOG>,
        private val logStore: ILogStore<ILOG, IDRAGPARAM>,
        private val logList: List<ILOG>,
        logProcessor: ILogProcessor<ILOG>) : ILogTask<ILOG>(logProcessor) {

    override fun execute() {
        uploadMemCache.remove(logList)
        if (!logStore.dropData(logList)) {
            MessageLog.e("MonitorManager", logProcessor.processorName, "dropData error(size = ${logList.size})")
        }
    }
}
