/*
 * Decides whether a full-link log is colored. Whitelisted user ids and task ids containing an
 * underscore are always colored. Otherwise the strategy registered for the log's tctp decides.
 */
package com.taobao.taobao.message.monitor.color

import com.taobao.taobao.message.monitor.model.FullLinkLog

/**
 * 全链路log的染色策略管理类
 */
class FullLinkColorCenter {

    //全链路的内置策略
    private val customColorStrategy = mutableMapOf<String, IFullLinkCustomColor>()

    init {
        customColorStrategy["1"] = MessageFullLinkCustomColor()
        customColorStrategy["5"] = ALLColorStrategy()
        customColorStrategy["100"] = ALLColorStrategy()
    }

    fun isColored(param: FullLinkLog): Boolean {
        if (WhiteListColorStrategy.isWhiteListColored(param.usrId)) {
            //白名单
            return true
        } else if (param.tcid.contains("_")) {
            //子任务
            return true
        } else {
            // A tctp with no registered strategy, such as "2", leaves the log uncolored.
            val strategy = customColorStrategy[param.tctp]
            return strategy?.isColored(param) ?: false
        }
    }

}
