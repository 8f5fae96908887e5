/*
 * Color strategy that marks every full-link log as colored, whatever it contains.
 */
package com.taobao.taobao.message.monitor.color

import com.taobao.taobao.message.monitor.model.FullLinkLog

/**
 * 全部上报的策略
 *
 */
class ALLColorStrategy : IFullLinkCustomColor {
    override fun isColored(param: FullLinkLog): Boolean {
        return true
    }
}
