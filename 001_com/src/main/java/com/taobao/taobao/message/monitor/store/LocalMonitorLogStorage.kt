/*
 * Keeps recent monitor logs in memory in three collections: monitor errors, a second monitor log
 * list, and full-link logs grouped by type, user, trace type and sub trace type. Callers add logs
 * in batches. Only the full-link group can be read back, as a copied snapshot.
 */
package com.taobao.taobao.message.monitor.store

import android.util.LruCache
import com.taobao.taobao.message.monitor.model.FullLinkLog
import com.taobao.taobao.message.monitor.model.MonitorLog

object LocalMonitorLogStorage {
    private val monitorErrorMemCache = LruLinkedList<MonitorLog>(200)
    private val daiMonitorMemChat = LruLinkedList<MonitorLog>(200)
    /**
     * Android's LruCache with a maximum size of 20 and the default size of one per entry holds at
     * most 20 groups. Adding a 21st drops the group used least recently.
     */
    private val fullLinkMemCache = LruCache<FullLinkCacheKey, LruLinkedList<FullLinkLog>>(20)

    private fun recordForFullLink(log: FullLinkLog) {
        // Logs with the same type id, user id, tctp and stctp share one list.
        var key = FullLinkCacheKey(log.typeId, log.usrId, log.tctp, log.stctp)
        // `get` also marks the group as recently used, so groups that keep receiving logs stay in
        // the cache.
        var list = fullLinkMemCache.get(key)
        if (list == null) {
            list = LruLinkedList(200)
            fullLinkMemCache.put(key, list)
        }
        list.add(log)
    }

    fun recordForFullLink(logList: List<FullLinkLog>) {
        for (log in logList) {
            recordForFullLink(log)
        }
    }

    /**
     * LruCache.snapshot copies the map, and toList copies each list, so the caller can iterate
     * without being affected by later records.
     */
    fun snapshotForFullLink(): Map<FullLinkCacheKey, List<FullLinkLog>> {
        var result = mutableMapOf<FullLinkCacheKey, List<FullLinkLog>>()
        fullLinkMemCache.snapshot().entries.forEach {
            result[it.key] = it.value.toList()
        }
        return result
    }

    private fun recordForDaiMoniter(log: MonitorLog) {
        daiMonitorMemChat.add(log)
    }

    fun recordForDaiMoniter(logList: List<MonitorLog>) {
        for (log in logList) {
            recordForDaiMoniter(log)
        }
    }

    private fun recordForMonitorError(log: MonitorLog) {
        monitorErrorMemCache.add(log)
    }

    fun recordForMonitorError(logList: List<MonitorLog>) {
        for (log in logList) {
            recordForMonitorError(log)
        }
    }
}
