/*
 * Decides whether a monitor log is colored. The log id must hash to a value within the configured
 * rate, and the log must match none of the filter keys read from remote config. The rate and the
 * filter list are read once, when an instance is built, so a config change only takes effect in a
 * new instance.
 */
package com.taobao.taobao.message.monitor.color

import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.MonitorLog

/**
 * dai的上报全链路的数据染色策略
 *
 */
class DaiMonitorColorCenter {

    /**
     * Threshold for the hashed log id, whose result always lies in 1..9999. The default of 10000
     * therefore lets every id through.
     */
    private val colorRate: Int = ConfigurableInfoManager.getInstance()
        .getConfig("mpm_data_switch", "dai_monitor_color_rate", 10000)

    //过滤规则
    private var filterStrategy: MutableList<String> = try {
        // A missing config gives an empty list. A parse failure is logged and also gives an empty
        // list, so nothing is filtered.
        val configString =
            ConfigurableInfoManager.getInstance()
                .getConfig("mpm_data_switch", "dai_monitor_filter_strategy", null) as String?
        configString?.run { JSON.parseArray(configString, String::class.java) } ?: arrayListOf()
    } catch (e: Exception) {
        MessageLog.e(
            "MonitorManager",
            Log.getStackTraceString(e)
        )
        arrayListOf()
    }

    private fun isFilter(monitorLog: MonitorLog): Boolean {
        var matchRule = false
        var i = 0
        // Tries the keys from most to least specific and stops at the first one found in the list.
        // For example, version 1.0, module im, point send and errorCode E1 tries 1.0-im-send-E1,
        // then im-send-E1, then im-send, then 1.0. A null value map puts the text null in place of
        // the errorCode.
        while (!matchRule && i < 4) {
            val filterKey: String = when (i) {
                0 -> {
                    val value = monitorLog.value
                    "${monitorLog.appVersion}-${monitorLog.module}-${monitorLog.point}-${value?.get(
                        "errorCode"
                    )}"
                }
                1 -> {
                    val value = monitorLog.value
                    "${monitorLog.module}-${monitorLog.point}-${value?.get("errorCode")}"
                }
                2 -> {
                    "${monitorLog.module}-${monitorLog.point}"
                }
                3 -> {
                    "${monitorLog.appVersion}"
                }
                else -> "*"
            }
            matchRule = filterStrategy.contains(filterKey)
            i++
        }
        return matchRule
    }

    private fun isLogIdColored(logId: String): Boolean {
        // hashCode may be negative, so the remainder lies in -4999..4999 and the result in
        // 1..9999. For example, hash 12345 gives 7345 and hash -12345 gives 2655.
        val result = logId.hashCode() % 5000 + 5000
        val isColored = result <= colorRate
        MessageLog.i("TraceIdColor", "isLogIdColored: result = $result, colorRate = $colorRate, isColored = $isColored")
        return isColored
    }

    fun isColored(param: MonitorLog) = isLogIdColored(param.logId) && !isFilter(param)

}
