/*
 * Buffers parameters that arrive before initialization and replays them in insertion order through
 * an action supplied by the caller.
 */
package com.taobao.taobao.message.monitor

import android.util.Log
import com.taobao.message.kit.util.MessageLog

/**
 * 等待初始化
 * 如果实现需要等待传递参数可以用这个
 */
class MonitorManagerInitWaitList<T> {

    private val waitList = ArrayList<T>()

    fun addToWaitList(param:T){
        waitList.add(param)
    }

    /**
     * The list is not cleared after replay. If action throws, the error is logged and the
     * remaining items are skipped.
     */
    fun playBack(action:(T)->Unit){
       try {
           if (waitList.isNotEmpty()){
               MessageLog.i("MonitorManager","playBack($waitList)")
               for(item in waitList){
                   action(item)
               }
           }
       }catch (e:Throwable){

           MessageLog.e("MonitorManager",Log.getStackTraceString(e))
       }
    }
}
