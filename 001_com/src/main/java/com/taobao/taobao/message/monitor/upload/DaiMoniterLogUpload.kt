/*
 * Sends batches of MonitorLog records to one fixed logstore. Each record becomes one Log holding
 * its toUploadJson content, and all of them go into a single LogGroup. SlsUploadHelper.slsUpload
 * then sends the group and reports back through the caller's callback, which receives the original
 * list.
 */
package com.taobao.taobao.message.monitor.upload

import com.taobao.message.kit.util.Env
import com.taobao.taobao.message.monitor.model.MonitorLog
import com.taobao.taobao.message.monitor.upload.sls.ClientConfiguration
import com.taobao.taobao.message.monitor.upload.sls.LOGClient
import com.taobao.taobao.message.monitor.upload.sls.core.auth.PlainTextAKSKCredentialProvider
import com.taobao.taobao.message.monitor.upload.sls.model.Log
import com.taobao.taobao.message.monitor.upload.sls.model.LogGroup

class DaiMoniterLogUpload: ILogUpload<MonitorLog> {
    //上传到amp，专门用于监控
    private val logClient: LOGClient by lazy {
        var context = Env.getApplication().applicationContext
        var credential = PlainTextAKSKCredentialProvider(LogUploadConfigConstant.ampAccessId, LogUploadConfigConstant.ampAccessSecret)
        LOGClient(context, LogUploadConfigConstant.endPoint, credential, ClientConfiguration.getDefaultConf())
    }

    override fun upload(logs: List<MonitorLog>, callback: ((code: Int, models: List<MonitorLog>) -> Unit)?) {
        val logGroup = LogGroup()
        logs.forEach {
            val log = Log()
            log.putContent(it.toUploadJson())
            logGroup.PutLog(log)
        }
        SlsUploadHelper.slsUpload(logClient, LogUploadConfigConstant.ampProjectName, LogUploadConfigConstant.ampDaiMonitorLogStore, logGroup, logs, callback)
    }
}
