package com.taobao.taobao.message.monitor.core.task

import android.util.Log
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.MonitorLogs
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.model.ILog

/**
 * Values 1 and 2 are distinct; any new flag needs another distinct value.
 */
const val FLAG_NORMAL = 1
const val FLAG_SHUTDOWN = 2

/**
 * One unit of work of a log processor, run on its executor's single thread. [taskFlag] is
 * [FLAG_NORMAL], or [FLAG_SHUTDOWN] for the task that stops the executor.
 */
abstract class ILogTask<ILOG : ILog>(val logProcessor: ILogProcessor<ILOG>) {

    open val taskFlag: Int = FLAG_NORMAL

    /** Runs [execute]; whatever it throws is logged, not passed on. */
    fun run() {
        try {
            MonitorLogs.log("MonitorManager", logProcessor.processorName, "begin run task $this")
            execute()
        } catch (e: Throwable) {
            MessageLog.e("MonitorManager", logProcessor.processorName, Log.getStackTraceString(e))
        }
    }

    abstract fun execute()
}

/** The processor's name, as [ILogProcessor.getProcessorName] gives it. */
val ILogProcessor<*>.processorName: String
    get() = getProcessorName()
