/*
 * Uploads the logs a store returns for a drag request in pages of at most 100, and reports
 * progress to the server with notify requests. The logs are fetched once, when the task is built.
 * Each execute uploads one page, and the upload callback requeues this same instance through the
 * processor, so isFirst, errorCount and the shrinking dragLogs carry over between runs. The task
 * stops requeuing after it sends an empty, success or error notification.
 */
package com.taobao.taobao.message.monitor.core.task

import android.util.Log
import androidx.annotation.Keep
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.tao.remotebusiness.IRemoteListener
import com.taobao.tao.remotebusiness.MtopBusiness
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.mtop.MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceRequest
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILogStore
import com.taobao.taobao.message.monitor.upload.ILogUpload
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse

@Keep
class DragLogTask<ILOG : ILog, IDRAGPARAM : IDragParam> constructor(
        private val dragParam: IDRAGPARAM,
        logStore: ILogStore<ILOG, IDRAGPARAM>,
        private val logUpload: ILogUpload<ILOG>,
        logProcessor: ILogProcessor<ILOG>): ILogTask<ILOG>(logProcessor) {


    /**
     * Values sent as eventType: receipt on the first run, success once all logs are uploaded,
     * error after too many failures, and empty when there was nothing to upload.
     */
    companion object {
        private const val EVENT_TYPE_RECEIVE = "1"
        private const val EVENT_TYPE_SUCCESS = "2"
        private const val EVENT_TYPE_ERROR = "3"
        private const val EVENT_TYPE_EMPTY = "4"

    }

    private var errorCount = 0

    /**
     * Filled once at construction by calling the store on the constructing thread. Uploaded logs
     * are removed from it as pages succeed.
     */
    private val dragLogs: MutableList<ILOG> = logStore.getDragDatas(dragParam).toMutableList()

    private var isFirst = true

    private fun getPageLogs(): List<ILOG> {
        val fromIndex = 0
        val toIndex = if (dragLogs.size > 100) { 100 } else {
            dragLogs.size
        }
        // subList returns a view of dragLogs, not a copy. With 250 logs, the runs get pages of
        // 100, 100 and then the remaining 50.
        return dragLogs.subList(fromIndex, toIndex)
    }

    private fun notifyServer(eventType: String) {
        // Any exception while building or starting the request is caught and logged, so a failed
        // notification never interrupts the upload flow. The listener only logs the outcome.
        try {
            val mtopRequest = MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceRequest()
            mtopRequest.eventType = eventType
            val notifyId: String? = dragParam.notifyId()
            if (null != notifyId) {
                mtopRequest.notifyId = notifyId
            }
            val mtopBusiness: MtopBusiness = CMRemoteBusiness.build(Env.getApplication(), mtopRequest, Env.getTTID(), dragParam.uid.toLong())
            mtopBusiness.registerListener(object : IRemoteListener {
                override fun onError(code: Int, response: MtopResponse?, data: Any?) {
                    MessageLog.e("MonitorManager", "notify error")
                }

                override fun onSuccess(code: Int, response: MtopResponse?, outDo: BaseOutDo?, data: Any?) {
                    MessageLog.e("MonitorManager", "notify success")
                }

            })
            mtopBusiness.startRequest()
        } catch (t: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(t))
        }
    }

    //拖拽场景提交分两步骤:
    //1.提交日志到日志服务
    //2.提交结果到轨道
    override fun execute() {

        //对于回流场景，首先提交回流消息到拖拽服务器
        if (isFirst) {
            // The receipt notice goes out once per task instance. An empty result then sends the
            // empty notice and finishes without any success notice.
            notifyServer(eventType = EVENT_TYPE_RECEIVE)
            isFirst = false
            if (dragLogs.isEmpty()) {
                notifyServer(eventType = EVENT_TYPE_EMPTY)
                return
            }
        }

        // Reached only on a later run, after every page has been removed, so success is reported
        // once all logs were uploaded.
        if (dragLogs.isEmpty()) {
            MessageLog.e("MonitorManager", logProcessor.processorName, "dragLogs is empty")
            notifyServer(eventType = EVENT_TYPE_SUCCESS)
            return
        }

        val pageLogs: List<ILOG> = getPageLogs()

        //日志上传完成后
        logUpload.upload(pageLogs) { result: Int, logs: List<ILOG> ->
            if (1000 == result) {
                MessageLog.e("MonitorManager", logProcessor.processorName, "upload success, total = ${dragLogs.size}, uploadPart=${logs.size}")
                dragLogs.removeAll(logs)
            } else if (2000 == result) {
                errorCount++
                MessageLog.e("MonitorManager", logProcessor.processorName, "upload failed, total = ${dragLogs.size}, errorCount = $errorCount")
            }

            // The task requeues until the fourth failure. With errorCount 1 to 3 it retries; at 4
            // the error notice is sent and the task is not queued again.
            if (errorCount <= 3) {
                logProcessor.putTask(this@DragLogTask)
            } else {
                notifyServer(eventType = EVENT_TYPE_ERROR)
            }
        }
    }

}
