/*
 * Task that writes a batch of logs to the store and then hands the coloured ones to the upload
 * cache. Its list is a private copy guarded by its own lock, so another RecordLogTask can be
 * merged in by appending that task's logs before execute runs.
 */
package com.taobao.taobao.message.monitor.core.task

import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.IMergeTask
import com.taobao.taobao.message.monitor.core.LogUploadMemCache
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILogStore

/**
 * Saves logs in the store; the coloured ones also go to the upload cache. A queued record task
 * takes in the logs of a later one.
 */
class RecordLogTask<ILOG : ILog, IDRAGPARAM : IDragParam>(
        private val logStore: ILogStore<ILOG, IDRAGPARAM>,
        private val uploadMemCache: LogUploadMemCache<ILOG>,
        logList: List<ILOG>,
        logProcessor: ILogProcessor<ILOG>) : ILogTask<ILOG>(logProcessor), IMergeTask {

    private val logList: MutableList<ILOG> = ArrayList(logList)

    override fun execute() {
        val logs: List<ILOG>
        // The copy is taken under the lock, so a merge running alongside cannot change the list
        // while it is stored and filtered.
        synchronized(logList) { logs = ArrayList(logList) }
        if (!logStore.recordData(logs)) {
            MessageLog.e("MonitorManager", logProcessor.processorName, "recordData error(size = ${logs.size})")
        }
        // Runs even when recordData fails, so coloured logs still reach the upload cache.
        uploadMemCache.put(logs.filter { it.isColor })
    }

    override fun isMerge(task: IMergeTask): Boolean = task is RecordLogTask<*, *> && task !== this

    @Suppress("UNCHECKED_CAST")
    override fun mergeTask(task: IMergeTask): Boolean {
        if (task !is RecordLogTask<*, *>) {
            return false
        }
        synchronized(logList) { logList.addAll((task as RecordLogTask<ILOG, *>).logList) }
        return true
    }
}
