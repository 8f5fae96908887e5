/*
 * Holds logs waiting for upload in memory, keyed by logId, so a log put twice is stored once and
 * the newest copy is kept. get takes out up to size logs and removes them from the cache, while
 * the put overloads refill it, capped at 10000 entries.
 */
package com.taobao.taobao.message.monitor.core

import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.ILog

class LogUploadMemCache<ILOG : ILog> {

    private val logMemCacheMap = HashMap<String, ILOG>()

    operator fun get(size: Int): List<ILOG> {
        if (size < 0) {
            throw RuntimeException("size = $size must >0!!!!")
        }
        val list = ArrayList<ILOG>()
        if (logMemCacheMap.isEmpty()) {
            return list
        }
        var count = 0
        // The order follows HashMap iteration, not insertion. For example, with 5 stored and size
        // 3, it returns 3 logs and leaves 2.
        for (log in logMemCacheMap.values) {
            if (count >= size) {
                break
            }
            count++
            list.add(log)
        }
        remove(list)
        MessageLog.i("MonitorManager", "dump count >> $count")
        return list
    }

    fun put(log: ILOG) {
        // When the cache is full, every put is dropped, even one that would replace an existing
        // logId.
        if (logMemCacheMap.size >= 10000) {
            MessageLog.e("MonitorManager", "logMemCache reach MAX!!!!!")
            return
        }
        logMemCacheMap[log.logId()] = log
    }

    fun remove(log: ILOG): ILOG? {
        return logMemCacheMap.remove(log.logId())
    }


    fun size(): Int { return logMemCacheMap.size }

    fun remove(logs: List<ILOG>) { logs.forEach { log -> remove(log) } }

    fun put(logs: List<ILOG>) { logs.forEach { log -> put(log) } }

}
