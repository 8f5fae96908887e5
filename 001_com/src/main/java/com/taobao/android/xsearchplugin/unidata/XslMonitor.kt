/*
 * Reports an over-limit index failure to AppMonitor's alarm channel under one module and point,
 * registering that point lazily with empty measure and dimension sets.
 */
package com.taobao.android.xsearchplugin.unidata

import com.alibaba.mtl.appmonitor.AppMonitor
import com.alibaba.mtl.appmonitor.model.DimensionSet
import com.alibaba.mtl.appmonitor.model.MeasureSet

//实时上报设置
private const val MODULE = "xsl_monitor"

private const val POINT = "xsl_index_error"

private const val CODE_UPDATE_LIST_INDEX = "1"

/**
 * xsl sdk相关监控接口
 */
class XslMonitor {
    companion object{
        private var registered = false
        /**
         * 注册监控
         */
        private fun register(){
            AppMonitor.register(
                MODULE,
                POINT,
                MeasureSet.create(),
                DimensionSet.create()
            )
        }

        /**
         * index超过限制异常
         */
        fun commitIndexError(){
            // The flag is set before register() runs, so registration is tried only once, even if
            // that call throws.
            if(!registered){
                registered = true
                register()
            }
            AppMonitor.Alarm.commitFail(
                MODULE,
                POINT,
                CODE_UPDATE_LIST_INDEX,
                "index 超过限制"
            )
        }
    }
}
