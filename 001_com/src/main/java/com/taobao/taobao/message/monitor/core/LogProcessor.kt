/*
 * Turns record, report, remove, drag and related requests into log tasks and queues them, in call
 * order, on one LogTaskExecutor. The tasks work on the log store, the local monitor store, the
 * upload channel and an in-memory upload cache they all share. Most entry points first trigger
 * lazy init, which starts the executor and queues an InitLogTask ahead of the caller's task. Each
 * task gets this processor, so it can queue follow-up work through putTask, pushBack, remove or
 * report. unInit stops the executor and clears the flag, so the next call starts it again.
 */
package com.taobao.taobao.message.monitor.core

import android.util.Log
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.task.CompensateColorReportTask
import com.taobao.taobao.message.monitor.core.task.DragLogTask
import com.taobao.taobao.message.monitor.core.task.ILogTask
import com.taobao.taobao.message.monitor.core.task.InitLogTask
import com.taobao.taobao.message.monitor.core.task.PushBackLogTask
import com.taobao.taobao.message.monitor.core.task.RecordForLocalMonitorLogTask
import com.taobao.taobao.message.monitor.core.task.RecordLogTask
import com.taobao.taobao.message.monitor.core.task.RemoveLogTask
import com.taobao.taobao.message.monitor.core.task.ReportLogTask
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILocalMonitorLogStore
import com.taobao.taobao.message.monitor.store.ILogStore
import com.taobao.taobao.message.monitor.upload.ILogUpload
import java.util.concurrent.atomic.AtomicBoolean

internal class LogProcessor<ILOG : ILog, IDRAGPARAM : IDragParam>(
    private val name: String,
    private val logStore: ILogStore<ILOG, IDRAGPARAM>,
    private val localMonitorLogStore: ILocalMonitorLogStore<ILOG>,
    private val logUpload: ILogUpload<ILOG>
) : ILogProcessor<ILOG> {


    private val taskExecutor = LogTaskExecutor<ILOG>(name)

    private val memCache = LogUploadMemCache<ILOG>()

    private var isInit = AtomicBoolean(false)

    /**
     * Synchronized so that concurrent first calls start the executor and queue InitLogTask only
     * once. The flag is set only after queuing, so the lock, not the atomic check, is what
     * prevents a double start.
     */
    @Synchronized
    private fun checkLazyInit() {
        if (isInit.get()) {
            return
        }
        taskExecutor.init()
        taskExecutor.putTaskLast(InitLogTask(logStore, memCache, this))
        isInit.set(true)
    }

    //初始化补偿上报：对未染色的数据进行补偿上报
    fun compensateColorReport(logList: List<ILOG>) {
        MessageLog.i("MonitorManager", "compensateColorReport")
        checkLazyInit()
        taskExecutor.putTaskLast(CompensateColorReportTask(logStore, memCache, logList, this))
    }

    fun drag(dragParam: IDRAGPARAM) {
        checkLazyInit()
        taskExecutor.putTaskLast(DragLogTask(dragParam, logStore, logUpload, this))
    }

    /**
     * Returns the name without triggering lazy init.
     */
    override fun getProcessorName(): String = name

    override fun pushBack(idList: List<ILOG>) {
        checkLazyInit()
        taskExecutor.putTaskLast(PushBackLogTask(memCache, idList, this))
    }

    override fun putTask(task: ILogTask<ILOG>) {
        checkLazyInit()
        taskExecutor.putTaskLast(task)
    }

    fun record(logList: MutableList<ILOG>) {
        try {
            // An empty list returns before lazy init, so it never starts the executor.
            if (logList.isEmpty()) {
                return
            }
            checkLazyInit()
            // Record tasks are queued with MERGE_FROM_HEAD and report tasks with MERGE_FROM_TAIL.
            // The executor decides how a queued task merges with the others.
            taskExecutor.putTaskLast(
                RecordLogTask(
                    logStore,
                    memCache,
                    logList,
                    this
                ), MergeTaskMode.MERGE_FROM_HEAD
            )
            //只要入库的数据中，有染色的数据，则立即上报
            if (logList.any { it.isColor }) {
                // A single colored log in the batch is enough to queue a report.
                report()
            }
        } catch (e: Exception) {
            // Any exception while queuing is logged and swallowed, so callers of record never see
            // it.
            MessageLog.e(
                "MonitorManager",
                Log.getStackTraceString(e)
            )
        }
    }

    fun recordForLocalMonitor(logList: MutableList<ILOG>) {
        MessageLog.i("MonitorManager", "recordForLocalMonitor")
        checkLazyInit()
        taskExecutor.putTaskLast(RecordForLocalMonitorLogTask(this, logList, localMonitorLogStore))
    }

    override fun remove(idList: List<ILOG>) {
        checkLazyInit()
        taskExecutor.putTaskLast(
            RemoveLogTask(
                memCache,
                logStore,
                idList,
                this
            )
        )
    }

    override fun report() {
        checkLazyInit()
        taskExecutor.putTaskLast(ReportLogTask(memCache, logUpload, this), MergeTaskMode.MERGE_FROM_TAIL)
    }

    fun unInit() {
        taskExecutor.unInit(this)
        isInit.set(false)
    }
}
