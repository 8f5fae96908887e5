package com.taobao.taobao.message.monitor.upload

import com.taobao.taobao.message.monitor.model.ILog

/** Sends logs to the log service; [callback] gets 1000 on success, 2000 on failure, and the logs. */
interface ILogUpload<ILOG : ILog> {
    fun upload(logs: List<ILOG>, callback: ((code: Int, models: List<ILOG>) -> Unit)?)
}
