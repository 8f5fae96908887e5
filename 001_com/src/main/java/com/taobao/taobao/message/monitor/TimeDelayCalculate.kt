/*
 * Stores in log the time elapsed since its parent step, found by matching log.parent against the
 * stepId of the entries in logList.
 */
package com.taobao.taobao.message.monitor

import android.text.TextUtils
import android.util.Log
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.FullLinkLog

class TimeDelayCalculate {
    fun calculate(log:FullLinkLog,logList:List<FullLinkLog>){
        try {
            for(parentLog in logList){
                // Only the first match counts. For example, a parent ttime of 1000 and a log ttime
                // of 1250 store a timeDelay of 250. With no match, nothing is added.
                if (TextUtils.equals(parentLog.stepId,log.parent)){
                    val delayTime = log.ttime - parentLog.ttime
                    log.addTileExt("timeDelay",delayTime)
                    break
                }
            }
        }catch (e:Throwable){
            MessageLog.e("MonitorManager",Log.getStackTraceString(e))
        }
    }
}
