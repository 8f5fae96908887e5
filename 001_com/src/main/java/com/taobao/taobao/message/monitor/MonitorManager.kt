/*
 * Builds log objects stamped with the app's identity from full-link params and monitor-error
 * calls, colours each with its own colour center, and routes it to one of two lazily built
 * processors. The application field is the shared state: init sets it once under the object's
 * lock. Full-link routing follows the param's two flags; monitor errors always go to local
 * monitoring and are recorded only when coloured.
 */
package com.taobao.taobao.message.monitor

import com.taobao.message.kit.provider.FullLinkParam
import com.taobao.taobao.message.monitor.color.FullLinkColorCenter
import com.taobao.taobao.message.monitor.color.MonitorErrorColorCenter
import com.taobao.taobao.message.monitor.core.LogProcessor
import com.taobao.taobao.message.monitor.model.FullLinkDragParam
import com.taobao.taobao.message.monitor.model.FullLinkLog
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.MonitorLog
import com.taobao.taobao.message.monitor.store.FullLinkLogStore
import com.taobao.taobao.message.monitor.store.ILocalMonitorLogStore
import com.taobao.taobao.message.monitor.store.LocalMonitorLogStorage
import com.taobao.taobao.message.monitor.store.MonitorErrorLocalMonitorLogStore
import com.taobao.taobao.message.monitor.store.MonitorLogStore
import com.taobao.taobao.message.monitor.upload.DaiMoniterLogUpload
import com.taobao.taobao.message.monitor.upload.FullLinkLogUpload

const val TAG = "MonitorManager"

/**
 * The message monitor's entry: full-link steps ([fullLink]) and monitor points ([monitorError])
 * become logs, which the processors keep, upload and hand out. Until [init] gives the app's
 * information, full-link steps wait and are replayed then.
 */
object MonitorManager {
    /**
     * Processor names; their tasks log under them.
     */
    private const val FULL_LINK_PROCESSOR = "FullLinkLogProcessor"
    private const val MONITOR_ERROR_PROCESSOR = "MonitorErrorLogProcessor"

    /**
     * Volatile because monitorError reads it without the lock.
     */
    @Volatile
    private var application: IMonitorApplication? = null

    /**
     * Filled under the lock while application is null; init replays it once.
     */
    private val waitList = MonitorManagerInitWaitList<FullLinkParam>()

    private val fullLinkColorCenter = FullLinkColorCenter()

    private val monitorErrorColorCenter = MonitorErrorColorCenter()

    /**
     * Its local store forwards straight to LocalMonitorLogStorage.recordForFullLink.
     */
    private val fullLinkProcessor: LogProcessor<FullLinkLog, FullLinkDragParam> by lazy {
        LogProcessor(FULL_LINK_PROCESSOR, FullLinkLogStore(), object : ILocalMonitorLogStore<FullLinkLog> {
            override fun record(logList: List<FullLinkLog>) {
                LocalMonitorLogStorage.recordForFullLink(logList)
            }
        }, FullLinkLogUpload())
    }

    private val monitorErrorProcessor: LogProcessor<MonitorLog, IDragParam> by lazy {
        LogProcessor(MONITOR_ERROR_PROCESSOR, MonitorLogStore(), MonitorErrorLocalMonitorLogStore(), DaiMoniterLogUpload())
    }

    /** Gives the app's information and replays the steps that waited for it. */
    @JvmStatic
    fun init(app: IMonitorApplication) {
        // Check and assignment happen together, so only the first app is kept; later calls return
        // without replaying.
        synchronized(this) {
            if (application != null) {
                return
            }
            application = app
        }
        // Runs outside the lock; each replayed param re-enters fullLink, which now finds
        // application set.
        waitList.playBack { fullLink(it) }
    }

    /** Records one full-link step (kept and uploaded when coloured; also kept locally when asked). */
    @JvmStatic
    fun fullLink(param: FullLinkParam) {
        // Because this uses init's lock, a param is either queued before application is set, and
        // so replayed, or sees the app here.
        val app = synchronized(this) {
            application ?: run {
                waitList.addToWaitList(param)
                // Non-local return out of fullLink: a queued param builds no log now.
                return
            }
        }
        // Null strings become empty, srvid and direction are fixed at null and 0, a time of 0 or
        // less falls back to the current time, and tileExt is copied so addTileExt never changes
        // the param's map.
        val log = FullLinkLog(
                MonitorUtil.uuidGenerator(),
                param.typeId,
                param.userId ?: "",
                param.traceId ?: "",
                null,
                param.traceType ?: "",
                param.subTraceType ?: "",
                param.stepId ?: "",
                param.lastStepId ?: "",
                param.code ?: "",
                0,
                app.sdkVersion(),
                app.deviceId(),
                app.appKey(),
                app.appVersion(),
                if (param.time > 0) param.time else System.currentTimeMillis(),
                param.ext,
                param.tileExt?.let { HashMap<String, Any>(it) },
                false)
        log.isColored = fullLinkColorCenter.isColored(log)
        // The flags are independent: local monitoring, persistence, both or neither.
        if (param.needLocalMonitor) {
            fullLinkProcessor.recordForLocalMonitor(mutableListOf(log))
        }
        if (param.needPersistence) {
            fullLinkProcessor.record(mutableListOf(log))
        }
    }

    /** Hands a server's pull of full-link logs to the full-link processor. */
    @JvmStatic
    fun drag(param: FullLinkDragParam) {
        // Does not wait for init.
        fullLinkProcessor.drag(param)
    }

    /**
     * Records a failed monitor point of [module]/[point] with its [value]s (in the local monitor,
     * and kept for upload when coloured). Dropped before [init].
     */
    @JvmStatic
    fun monitorError(module: String, point: String, value: Map<String, Any>?, userId: String?, traceId: String?) {
        // Before init the error is dropped, not queued.
        val app = application ?: return
        // value is copied into a new HashMap; a null userId becomes an empty string.
        val log = MonitorLog(
                MonitorUtil.uuidGenerator(),
                System.currentTimeMillis(),
                0,
                userId ?: "",
                module,
                point,
                value?.let { HashMap<String, Any>(it) },
                app.deviceId(),
                app.appKey(),
                app.appVersion(),
                app.sdkVersion(),
                app.osVersion(),
                app.deviceVersion(),
                app.login(),
                app.network(),
                MonitorUtil.getMonitorEnvType(),
                app.mtop(),
                app.accs(),
                app.foreground(),
                false)
        // A null traceId is passed as an empty string.
        log.isColored = monitorErrorColorCenter.isColored(traceId ?: "", log)
        monitorErrorProcessor.recordForLocalMonitor(mutableListOf(log))
        if (log.isColored) {
            monitorErrorProcessor.record(mutableListOf(log))
        }
    }
}
