/*
 * Puts a list of logs back into the upload memory cache when run on the executor, so a later get
 * on the cache can return them again. The cache's 10000-entry cap and logId keying still apply.
 */
package com.taobao.taobao.message.monitor.core.task

import androidx.annotation.Keep
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.LogUploadMemCache
import com.taobao.taobao.message.monitor.model.ILog

/**
 * 把log放回上传缓存
 */
@Keep
class PushBackLogTask<ILOG: ILog> constructor(
        private val uploadMemCache: LogUploadMemCache<ILOG>,
        private val logList: List<ILOG>,
        logProcessor: ILogProcessor<ILOG>): ILogTask<ILOG>(logProcessor) {
    override fun execute() {
        MessageLog.i("MonitorManager", logProcessor.processorName, "pushBack(size = ${logList.size})")
        uploadMemCache.put(logList)
    }
}
