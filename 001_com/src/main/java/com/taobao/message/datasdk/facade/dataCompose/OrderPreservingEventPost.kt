/*
 * Delivers events to postImpl in ascending version order, given versions taken from
 * generateEventVersion. postEvent compares each event with versionCursor, the last version
 * delivered in order: the next version is delivered at once and then drains any directly following
 * versions parked in waitingMap. An old or repeated version is delivered anyway with an error log,
 * and a version ahead of a gap is parked. Each parked event also schedules a delayed check on
 * AnalyticsMgr.handler that delivers it and advances the cursor if the gap has still not closed.
 */
package com.taobao.message.datasdk.facade.dataCompose

import android.util.Log
import com.alibaba.analytics.AnalyticsMgr
import com.taobao.message.datasdk.facade.IDataSDKLifecycle
import com.taobao.message.kit.util.MessageLog
import java.util.LinkedHashMap
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicLong

class OrderPreservingEventPost(
        private val name : String,
        private val postImpl : (OrderPreservingEvent<*>) -> Unit,
        private val excutor : ScheduledExecutorService
) : IDataSDKLifecycle {

    private val versionSeed : AtomicLong = AtomicLong(0)
    /**
     * Starts at 0, so the first version from generateEventVersion, which is 1, counts as
     * continuous.
     */
    private var versionCursor: Long = 0
    private val waitingMap : LinkedHashMap<Long, OrderPreservingEvent<*>> = LinkedHashMap<Long, OrderPreservingEvent<*>>()

    fun generateEventVersion() : Long {
        return versionSeed.addAndGet(1)
    }

    fun postEvent(event : OrderPreservingEvent<*>) {
       if (event.version == versionCursor + 1) {
           //event版本是连续的，正常消费
           MessageLog.i(name, "event is continuous, cursor = $versionCursor, event.version = ${event.version}")
           postImpl.invoke(event)
           versionCursor += 1
           var tmpVersion = event.version
           //出现过event版本乱序的情况，会将这个版本的event缓存，再这里进行消费
           while (true){
               tmpVersion += 1
               if (waitingMap.contains(tmpVersion)) {
                   MessageLog.i(name, "go through the  waitingMap, post version = $tmpVersion")
                   postImpl.invoke(waitingMap[tmpVersion]!!)
                   waitingMap.remove(tmpVersion)
                   versionCursor += 1
               } else {
                   break;
               }
           }
       } else {
           if (event.version <= versionCursor) {
               // event版本 小于等于 cursor，记录错误后直接消费
               MessageLog.e(name, "error occur, cursor = $versionCursor, event.version = ${event.version}")
               postImpl.invoke(event)
           } else {
               //出现event版本乱序的情况，存起来
               MessageLog.e(name, "event is not continuous, cursor = $versionCursor, event.version = ${event.version}")
               waitingMap.put(event.version, event)

               //处理waitingMap消费完成，event版本还不连续的情况
               AnalyticsMgr.handler.postDelayed(Runnable {
                   if (waitingMap.containsKey(event.version)) {
                       MessageLog.e(name, "event is still not consume, error occur, cursor = $versionCursor, event.version = ${event.version}")
                       postImpl.invoke(event)
                       try {
                           waitingMap.remove(event.version)
                           // maxOf keeps the cursor from moving back when later versions were
                           // already delivered.
                           versionCursor = maxOf(versionCursor, event.version)
                       } catch (exception : Exception) {
                           MessageLog.e(name, Log.getStackTraceString(exception))
                       }
                   }

               }, 1500)
           }
       }
    }

    override fun init() {

    }

    override fun unInit() {

    }

}
