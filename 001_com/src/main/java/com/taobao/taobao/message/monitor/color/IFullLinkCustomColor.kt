/*
 * Strategy that decides whether one full-link log is coloured.
 */
package com.taobao.taobao.message.monitor.color

import com.taobao.taobao.message.monitor.model.FullLinkLog

interface IFullLinkCustomColor {
    fun isColored(param: FullLinkLog) : Boolean
}
