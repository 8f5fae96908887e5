package com.taobao.taobao.message.monitor.core.task

import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.model.ILog

/** Stops the executor it is queued on; it is taken, never run. */
class ShutdownLogTask<ILOG : ILog>(logProcessor: ILogProcessor<ILOG>) : ILogTask<ILOG>(logProcessor) {
    override val taskFlag: Int = FLAG_SHUTDOWN

    override fun execute() {
    }
}
