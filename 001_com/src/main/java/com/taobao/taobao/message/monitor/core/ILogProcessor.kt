/*
 * Processor contract for one log type: it has a name, reports, removes or pushes back log lists,
 * and accepts tasks.
 */
package com.taobao.taobao.message.monitor.core

import com.taobao.taobao.message.monitor.core.task.ILogTask
import com.taobao.taobao.message.monitor.model.ILog

/**
 * 统一调度某一类型的Log
 */
interface ILogProcessor<ILOG:ILog> {

    fun getProcessorName() : String

    fun report()

    fun remove(idList: List<ILOG>)

    fun pushBack(idList: List<ILOG>)
    fun putTask(task: ILogTask<ILOG>)
}
