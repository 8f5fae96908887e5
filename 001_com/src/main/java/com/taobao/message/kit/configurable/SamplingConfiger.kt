/*
 * Decides whether a sampled feature should act. enable reads a ratio out of 10000 for the key from
 * the data config center, parses it as an Int and passes it to SamplingManager with 10000 as the
 * base.
 */
package com.taobao.message.kit.configurable

import android.util.Log

import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.apmmonitor.toolbox.SamplingManager
import com.taobao.message.kit.util.MessageLog

object SamplingConfiger {

    /**
     * DEFAULT_ENABLE and DEFAULT_DISABLE are the two ends of that 0 to 10000 range, for use as the
     * def argument.
     */
    const val DEFAULT_ENABLE = "10000"

    const val DEFAULT_DISABLE = "0"


    private fun getConfig(key: String, def: String): String {
        val configCenter =
            ConfigManager.getInstance().configCenter
        return configCenter.getDataConfig(key, def)
    }

    /**
     * 总开关，是否开启：
     * 0<= currentMax <= 10000 具体开启多少，此处遵循SamplingManager 4位的实现精度
     * @param key :orange key
     * @param tag :log tag
     * @param def :默认比例
     */
    fun enable(key: String, def: String, tag: String): Boolean {
        var currentMax = 0
        try {
            // A missing or non-numeric value is logged and currentMax stays 0.
            currentMax = Integer.parseInt(getConfig(key, def))
        } catch (t: Throwable) {
            MessageLog.e(tag, Log.getStackTraceString(t))
        }
        val shouldAct =
            SamplingManager.getInstance().shouldAct(currentMax, 10000, false)
        // Logs at error level on every call; for example, currentMax 2500 prints a percentage of
        // 25.0%.
        MessageLog.e(
            tag,
            "shouldAct = $shouldAct, $key currentMax is $currentMax,and percentage is ${currentMax / 100f}% "
        )
        return shouldAct
    }

}
