package com.taobao.taobao.message.monitor.core.task

import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.IMergeTask
import com.taobao.taobao.message.monitor.core.LogUploadMemCache
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.upload.ILogUpload

/**
 * Uploads the logs waiting in the upload cache, a page at a time. Uploaded logs are removed
 * (code 1000); failed ones are put back. A queued report task takes in a later one.
 */
class ReportLogTask<ILOG : ILog>(
        private val uploadMemCache: LogUploadMemCache<ILOG>,
        private val logUpload: ILogUpload<ILOG>,
        logProcessor: ILogProcessor<ILOG>) : ILogTask<ILOG>(logProcessor), IMergeTask {

    override fun execute() {
        val logs = uploadMemCache[PAGE_SIZE]
        if (logs.isEmpty()) {
            return
        }
        logUpload.upload(logs) { code: Int, models: List<ILOG> ->
            if (code == CODE_UPLOAD_SUCCESS) {
                logProcessor.remove(models)
            } else {
                logProcessor.pushBack(models)
            }
        }
    }

    override fun isMerge(task: IMergeTask): Boolean = task is ReportLogTask<*> && task !== this

    override fun mergeTask(task: IMergeTask): Boolean = task is ReportLogTask<*>

    companion object {
        private const val PAGE_SIZE = 100
        private const val CODE_UPLOAD_SUCCESS = 1000
    }
}
