package com.taobao.taobao.message.monitor.store

import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog

/** Where a processor keeps its logs until they are uploaded. */
interface ILogStore<ILOG : ILog, IDRAGPARAM : IDragParam> {
    /** The logs saved but not uploaded yet. */
    fun getNeedReportDatas(): List<ILOG>

    /** The logs a server's pull ([IDragParam]) asks for. */
    fun getDragDatas(dragParam: IDRAGPARAM): List<ILOG>

    fun recordData(logList: List<ILOG>): Boolean

    /** Drops logs too old to keep. */
    fun dropOldData(): Boolean

    fun dropData(logList: List<ILOG>): Boolean

    fun updateData(updateDatas: List<UpdateDataParam>): Boolean
}
