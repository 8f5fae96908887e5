/*
 * Posts one log group through the given client and turns the outcome into a code for the callback.
 * A success reply, a failure reply and an exception thrown by the call itself each end in one
 * callback carrying the same logs list. The caller can therefore remove, or put back, exactly the
 * logs it passed.
 */
package com.taobao.taobao.message.monitor.upload

import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.upload.sls.LOGClient
import com.taobao.taobao.message.monitor.upload.sls.model.LogGroup

/** Posts a log group to the log service and reports the result as 1000 (sent) or 2000 (failed). */
object SlsUploadHelper {
    const val CODE_SUCCESS = 1000
    const val CODE_FAILED = 2000

    fun <ILOG : ILog> slsUpload(client: LOGClient, project: String, logStore: String, logGroup: LogGroup,
                                logs: List<ILOG>, callback: ((code: Int, models: List<ILOG>) -> Unit)?) {
        // An exception thrown by asyncPostLog before any reply counts as a failure too.
        try {
            client.asyncPostLog(project, logStore, logGroup, object : LOGClient.CompletedCallback {
                override fun onSuccess(project: String, logStore: String, group: LogGroup) {
                    callback?.invoke(CODE_SUCCESS, logs)
                }

                override fun onFailure(project: String, logStore: String, group: LogGroup, error: Exception) {
                    MessageLog.e("MonitorManager", "upload to $project/$logStore failed: $error")
                    // With a null callback, a failure is only logged.
                    callback?.invoke(CODE_FAILED, logs)
                }
            })
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", "upload to $project/$logStore failed: $e")
            callback?.invoke(CODE_FAILED, logs)
        }
    }
}
