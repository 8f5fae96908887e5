/*
 * Decides whether a stability monitor log is colored. Test builds with the switch on, and trace
 * ids containing an underscore, pass the rate check outright; every other log must hash within the
 * configured rate. After that, the log must match no filter key. Config is read once per instance.
 */
package com.taobao.taobao.message.monitor.color

import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.taobao.message.monitor.model.MonitorLog

/**
 * 稳定性上报的数据染色策略
 *
 */
class MonitorErrorColorCenter {

    /**
     * With the default of 500, only ids whose hash result falls in 1..500 pass, roughly one in
     * twenty.
     */
    private val colorRate = ConfigurableInfoManager.getInstance().getConfig(
        "mpm_data_switch",
        "monitor_error_color_rate_v2",
        500
    )

    /**
     * True when the config equals "0", which is also its default.
     */
    private val testVersionColorSwitch = TextUtils.equals("0",
        ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch","monitor_error_test_version_switch","0"))

    //过滤规则
    private var filterStrategy: MutableList<String?> = try {
        val configString =
            ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "monitor_error_filter_strategyV2", "") as String?
        configString?.run { JSON.parseArray(configString, String::class.java) } ?: arrayListOf()
    } catch (e: Exception) {
        MessageLog.e(
            "MonitorManager",
            Log.getStackTraceString(e)
        )
        arrayListOf()
    }

    private fun isFilter(monitorLog: MonitorLog): Boolean {
        val value = monitorLog.value
        // For module im, point send and errorCode E1 the key is im-send-E1. With no value map it
        // is im-send.
        val filterKey = if (value == null) "${monitorLog.module}-${monitorLog.point}" else "${monitorLog.module}-${monitorLog.point}-${value["errorCode"]}"
        return filterStrategy.contains(filterKey)
    }

    private fun isLogIdColored(traceId: String, monitorLog: MonitorLog): Boolean {
        // && binds tighter than ||, so either condition is enough: a test build with the switch
        // on, or a non-empty trace id containing an underscore.
        if (testVersionColorSwitch && Env.isTestVersion() || !TextUtils.isEmpty(traceId) && traceId.contains("_")){
            return true
        }
        val result = monitorLog.logId.hashCode() % 5000 + 5000
        val isColored = result <= colorRate
        MessageLog.i("TraceIdColor", "isLogIdColored: result = $result, colorRate = $colorRate, isColored = $isColored")
        return isColored
    }

    fun isColored(traceId: String, param: MonitorLog) = isLogIdColored(traceId, param) && !isFilter(param)

}
