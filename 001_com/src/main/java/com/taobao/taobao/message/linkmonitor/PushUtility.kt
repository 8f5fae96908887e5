/*
 * Tracks push display flows by trace id: startTrace stores a LinkNode in a concurrent map,
 * appendArgsForTrace and traceId merge extra arguments into it, and endTraceId reports the outcome
 * and drops the entry. Each node reports to MsgMonitor at most once, guarded by hasReportSuccRate,
 * so a success already sent from traceId turns the later endTraceId into a plain removal. A config
 * switch is read on every call and turns all tracking off.
 */
package com.taobao.taobao.message.linkmonitor

import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.MsgMonitor
import com.taobao.taobao.message.monitor.MonitorUtil
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * 推送埋点&监控
 */
object PushUtility {
    // key traceId
    @JvmStatic
    private val linkRoadMap = ConcurrentHashMap<String, LinkNode>()

    // 业务
    private const val MPMFLModulePush = "ModulePush"

    // 链条
    private const val MPMFLRoadPush_Push = "RoadPush_Push"


    // node
    const val MPMFLRoadPush_Push_NodeAppPushCenter = "AppPushCenter" //0
    const val MPMFLRoadPush_Push_NodeCheckSwitch = "CheckSwitch" //1
    const val MPMFLRoadPush_Push_NodeFetchConv = "FetchConv" // 2
    const val MPMFLRoadPush_Push_NodeBuildModel = "BuildModel" // 3
    const val MPMFLRoadPush_Push_NodeCreateView = "CreateView"// 4
    const val MPMFLRoadPush_Push_NodeShowView = "ShowView" // 5

    /**
     * 原始数据
     */
    const val kMPMPushFLArgKeySource = "source"

    /**
     * 过滤器
     */
    const val kMPMPushFLArgKeyFilter = "filter"

    /**
     * 命中的过滤器
     */
    const val kMPMPushFLArgKeyHitFilter = "hitFilter"

    /**
     * push style
     */
    const val kMPMPushFLArgKeyStyle = "style"

    /**
     * push trace id
     */
    const val kMPMPushFLTraceId = "PushTraceId"

    const val MPMErrorCodePushConvRemindOff = "ConvRemindOff"

    /**
     * 获取会话异常
     */
    const val MPMErrorCodePushFetchConvError = "FetchConvError"

    /**
     * dx 渲染失败
     */
    const val MPMErrorCodePushDxViewRendFailed = "DxViewRendFailed"

    private fun getTraceId(): String {
        return MonitorUtil.uuidGenerator()
    }

    @JvmStatic
    fun startTrace(args: MutableMap<String, String>): String? {
        val traceId: String = getTraceId()
        // When downgraded, a fresh id is still returned but never stored, so every later call with
        // it finds no node and does nothing.
        if (downgrade()) return traceId
        val singleNode = LinkNode(traceId, MPMFLModulePush, MPMFLRoadPush_Push, args)
        linkRoadMap[traceId] = singleNode
        return traceId
    }

    @JvmStatic
    fun appendArgsForTrace(traceId: String?, args: MutableMap<String, String>?) {
        if (downgrade()) return
        if (traceId == null) {
            return
        }
        // Unknown or already ended ids are ignored, and merged keys overwrite earlier values under
        // the same key.
        val singleNode = linkRoadMap[traceId] ?: return
        if (args != null) singleNode.args.putAll(args)
    }

    @JvmStatic
    fun traceId(traceId: String?, linkStatus: String?, msg: String?, args: Map<out String, String>?) {
        if (downgrade()) return
        if (traceId == null) {
            return
        }
        val singleNode = linkRoadMap[traceId] ?: return
        if (args != null) singleNode.args.putAll(args)
        // Once the node has reported, later calls here only merge arguments.
        if (singleNode.hasReportSuccRate) return
        // A null msg reports nothing. A non-null msg commits success once and keeps the node in
        // the map until endTraceId, which will then only remove it.
        if (msg != null) {
            singleNode.hasReportSuccRate = true
            val jsonStr: String = JSON.toJSONString(singleNode.args)
            MessageLog.e(TAG, "${singleNode.linkModuleName}:$linkStatus:$jsonStr")
            MsgMonitor.commitSuccess(singleNode.linkModuleName, linkStatus, jsonStr)
        }
    }

    @JvmStatic
    fun endTraceId(traceId: String?, linkStatus: String?, msg: String?, args: MutableMap<String, String>?, needSlsReportError: Boolean = false) {
        if (downgrade()) return
        if (traceId == null) {
            return
        }
        val singleNode = linkRoadMap[traceId] ?: return
        if (args != null) singleNode.args.putAll(args)
        // The node was already reported by traceId, so there is no second commit and the entry is
        // just dropped.
        if (singleNode.hasReportSuccRate) {
            linkRoadMap.remove(traceId)
            return
        }
        singleNode.hasReportSuccRate = true
        val jsonStr: String = JSON.toJSONString(singleNode.args)
        // A null msg counts as success; otherwise msg is passed twice to commitFail along with the
        // merged arguments as JSON.
        if (msg == null) {
            MessageLog.e(TAG, "${singleNode.linkModuleName}:$linkStatus:$jsonStr")
            MsgMonitor.commitSuccess(singleNode.linkModuleName, linkStatus, jsonStr)
        } else {
            MessageLog.e(TAG, "${singleNode.linkModuleName}:$linkStatus:$jsonStr")
            MsgMonitor.commitFail(singleNode.linkModuleName, linkStatus, jsonStr, msg, msg)
            // The extra SLS report runs only when an application is present and needSlsReportError
            // is set. Any throwable from it is logged, so the removal below still happens.
            try {
                if (Env.getApplication() != null) {
                    if (needSlsReportError) {
                        MonitorUtils.slsReport(singleNode.linkModuleName, linkStatus, null, msg, msg, singleNode.args as MutableMap<String, Any>)
                    }
                }
            } catch (e: Throwable) {
                MessageLog.e(TAG, Log.getStackTraceString(e))
            }
        }

        // This is the only place entries leave the map, so a trace that is never ended stays
        // stored.
        linkRoadMap.remove(traceId)
    }

    /**
     * Builds a one-entry HashMap for passing a single argument to the calls above.
     */
    @JvmStatic
    fun getMap(key: String, value: String): MutableMap<String, String> {
        val map: MutableMap<String, String> = HashMap()
        map[key] = value
        return map
    }

    private const val TAG = "PushUtility"

    /**
     * Reads the business config disablePushShowRateV1 on each call. Only the value "1" disables
     * tracking; the default "0" keeps it on.
     */
    private fun downgrade(): Boolean = ConfigCenterManager.getBusinessConfig("disablePushShowRateV1", "0") == "1"
}
