package com.taobao.taobao.message.monitor.store

import com.taobao.taobao.message.monitor.model.ILog

/** Keeps logs on the device for the local monitor. */
interface ILocalMonitorLogStore<ILOG : ILog> {
    fun record(logList: List<ILOG>)
}
