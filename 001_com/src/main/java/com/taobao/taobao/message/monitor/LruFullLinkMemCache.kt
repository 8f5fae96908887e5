/*
 * Groups FullLinkLog entries by tcid in an LRU cache of at most 40 lists. A second LRU cache of at
 * most 20 per-tcid locks serializes appends to the same tcid. addFullLinkToMemCache first gets the
 * tcid's lock from getLockByTcid and then appends under it.
 */
package com.taobao.taobao.message.monitor

import android.util.Log
import android.util.LruCache
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.FullLinkLog
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class LruFullLinkMemCache {
    private val tcidLockMap = LruCache<String,Lock>(20)
    private val lruFullLinkLogCache =  LruCache<String, MutableList<FullLinkLog>>(40)

    /**
     * The fast path reads without the global lock. The second lookup inside the synchronized block
     * stops two threads from each putting a new lock for the same tcid.
     */
    private fun getLockByTcid(tcid:String):Lock{
        val lock:Lock? = tcidLockMap[tcid]
        if (lock!=null){
            return lock
        }
        var newLock:Lock?
        // 全局锁，保证同一 tcid 只创建一个锁
        synchronized(TimeDelayCalculate::javaClass){
            newLock = tcidLockMap[tcid]
            if (newLock == null){
                newLock = ReentrantLock()
                tcidLockMap.put(tcid,newLock)
            }
        }
        return newLock!!
    }


    /**
     * Returns the cached list itself, so the caller sees later appends. If anything throws, a new
     * one-element list holding only log is returned and is not cached.
     */
    fun addFullLinkToMemCache(log:FullLinkLog):MutableList<FullLinkLog>{
        val lock = getLockByTcid(log.tcid)
        try {
            lock.lock()
            var logList = lruFullLinkLogCache[log.tcid]
            if (logList==null){
                logList = ArrayList()
                lruFullLinkLogCache.put(log.tcid,logList)
            }
            logList.add(log)
            return logList
        }catch (e:Exception){
            MessageLog.e("MonitorManager",Log.getStackTraceString(e))
            return mutableListOf(log)
        }finally {
            lock.unlock()
        }

    }
}
