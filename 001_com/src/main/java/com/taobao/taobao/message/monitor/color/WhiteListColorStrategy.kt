/*
 * Holds user ids read once from remote config when the object is first used. Any log whose user id
 * is in this list is colored.
 */
package com.taobao.taobao.message.monitor.color

import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.MessageLog

/**
 * uid的白名单染色策略，该账号下所有终端上报的数据都会被染色
 */
object WhiteListColorStrategy {

    private val uidWhiteList = mutableListOf<String>()

    init {
        // A parse failure, or a null parse result, leaves the list empty, so no user is
        // whitelisted.
        try {
            val uidListStr = ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "monitor_message_white_list_uid", null) as String?
            JSON.parseArray(uidListStr, String::class.java)?.let {
                uidWhiteList.addAll(it)
            }
        } catch (e: Exception) {
            MessageLog.e(
                "MonitorManager",
                Log.getStackTraceString(e)
            )
        }
    }

    fun isWhiteListColored(userId: String): Boolean {
        return uidWhiteList.contains(userId)
    }
}
