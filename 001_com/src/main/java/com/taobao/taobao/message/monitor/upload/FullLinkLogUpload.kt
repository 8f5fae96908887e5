/*
 * Splits a batch of FullLinkLog records into up to three groups by getLogType and uploads each
 * non-empty group to its own project and logstore through SlsUploadHelper. Two lazily built
 * clients do the sending: one holds the ding credentials and serves both ding groups, the other
 * holds the amp credentials. The per-group results are merged so that the caller's callback
 * receives the whole input list once, after every started upload has answered.
 */
package com.taobao.taobao.message.monitor.upload

import android.text.TextUtils
import com.taobao.message.kit.util.Env
import com.taobao.taobao.message.monitor.model.FullLinkLog
import com.taobao.taobao.message.monitor.upload.sls.ClientConfiguration
import com.taobao.taobao.message.monitor.upload.sls.LOGClient
import com.taobao.taobao.message.monitor.upload.sls.core.auth.PlainTextAKSKCredentialProvider
import com.taobao.taobao.message.monitor.upload.sls.model.Log
import com.taobao.taobao.message.monitor.upload.sls.model.LogGroup

class FullLinkLogUpload: ILogUpload<FullLinkLog> {
    /**
     * Routing categories returned by getLogType; their values matter only as distinct keys in the
     * when inside upload.
     */
    companion object {
        //上报到ding，key映射关系
        const val DING_MAP_LOG_TYPE = 1
        //上报到ding
        const val DING_LOG_TYPE = 2
        //上报到amp
        const val AMP_LOG_TYPE = 3
    }

    //上传到ding
    private val dingLogClient: LOGClient by lazy {
        var context = Env.getApplication().applicationContext
        var credential = PlainTextAKSKCredentialProvider(LogUploadConfigConstant.dingAccessId, LogUploadConfigConstant.dingAccessSecret)
        LOGClient(context, LogUploadConfigConstant.endPoint, credential, ClientConfiguration.getDefaultConf())
    }
    //上传到amp
    private val ampLogClient: LOGClient by lazy {
        var context = Env.getApplication().applicationContext
        var credential = PlainTextAKSKCredentialProvider(LogUploadConfigConstant.ampAccessId, LogUploadConfigConstant.ampAccessSecret)
        LOGClient(context, LogUploadConfigConstant.endPoint, credential, ClientConfiguration.getDefaultConf())
    }

    //上报数据类型的判断规则
    private fun getLogType(log: FullLinkLog): Int {
        //typeId == 5 && tctp 为-2的数据，上报ding的映射日志并且只上报映射日志
        return if (log.typeId == 5 && TextUtils.equals(log.tctp, "-2")) {
            DING_MAP_LOG_TYPE
        }
        //其它所有typeId == 5的数据上报ding
        else if (log.typeId == 5) {
            DING_LOG_TYPE
        }
        //其它所有非typeId == 5的数据都上报到amp
        else {
            AMP_LOG_TYPE
        }
    }

    override fun upload(logs: List<FullLinkLog>, callback: ((code: Int, models: List<FullLinkLog>) -> Unit)?) {
        val dingMapLogs = arrayListOf<FullLinkLog>()
        val dingMapLogGroup = LogGroup()
        val dingLogs = arrayListOf<FullLinkLog>()
        val dingLogGroup = LogGroup()
        val ampLogs = arrayListOf<FullLinkLog>()
        val ampLogGroup = LogGroup()
        // Each record is serialized once and lands in exactly one group, because getLogType checks
        // the mapping case first. For example, typeId 5 with tctp "-2" goes only to the mapping
        // group, typeId 5 with any other tctp goes to the ding group, and typeId 3 goes to amp.
        logs.forEach {
            val log = Log()
            log.putContent(it.toUploadJson())
            val logType = getLogType(it)
            when(logType) {
                DING_MAP_LOG_TYPE -> {
                    dingMapLogGroup.PutLog(log)
                    dingMapLogs.add(it)
                }
                DING_LOG_TYPE -> {
                    dingLogGroup.PutLog(log)
                    dingLogs.add(it)
                }
                AMP_LOG_TYPE -> {
                    ampLogGroup.PutLog(log)
                    ampLogs.add(it)
                }
            }
        }
        // Counts only the groups that will actually be sent, so the merge waits for the right
        // number of answers. With an empty input it stays 0, no upload starts and the callback is
        // never invoked.
        var taskCount = 0
        if (dingMapLogs.isNotEmpty()) {
            taskCount++
        }
        if (dingLogs.isNotEmpty()) {
            taskCount++
        }
        if (ampLogs.isNotEmpty()) {
            taskCount++
        }
        // State shared by callbackHandle across all group uploads: any single failure turns the
        // merged result into a failure.
        var isSuccess = true
        var callbackCount = 0
        //1000 为成功，2000 为失败；全部任务回调后以全部日志回调一次
        fun callbackHandle(code: Int, models: List<FullLinkLog>) {
            if (code == 2000) {
                isSuccess = false
            }
            callbackCount++
            if (callbackCount >= taskCount) {
                if (isSuccess) {
                    callback?.invoke(1000, logs)
                } else {
                    callback?.invoke(2000, logs)
                }
            }
        }
        // The mapping and ding groups share dingLogClient but are written to different logstores.
        if (dingMapLogs.isNotEmpty()) {
            SlsUploadHelper.slsUpload(dingLogClient, LogUploadConfigConstant.dingProjectName, LogUploadConfigConstant.dingMapLogStore, dingMapLogGroup, dingMapLogs, ::callbackHandle)
        }
        if (dingLogs.isNotEmpty()) {
            SlsUploadHelper.slsUpload(dingLogClient, LogUploadConfigConstant.dingProjectName, LogUploadConfigConstant.dingLogStore, dingLogGroup, dingLogs, ::callbackHandle)
        }
        if (ampLogs.isNotEmpty()) {
            SlsUploadHelper.slsUpload(ampLogClient, LogUploadConfigConstant.ampProjectName, LogUploadConfigConstant.ampFullLinkLogStore, ampLogGroup, ampLogs, ::callbackHandle)
        }
    }
}
