/*
 * Colors a message full-link log when the "infos" list in its tileExt holds a FullLinkMsgInfo
 * whose extension has an isPrint key.
 */
package com.taobao.taobao.message.monitor.color

import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkMsgInfo
import com.taobao.taobao.message.monitor.model.FullLinkLog

/**
 * 消息全链路的染色策略
 */
class MessageFullLinkCustomColor: IFullLinkCustomColor {

    override fun isColored(param: FullLinkLog): Boolean {
        param.tileExt?.get("infos")?.let {
            if (it is List<*> ) {
                // Items are checked in order. The first matching FullLinkMsgInfo returns true, but
                // any other kind of item, null included, ends the scan with false even if a later
                // item would match. A missing or empty list gives false.
                for (item in it) {
                    if (item is FullLinkMsgInfo) {
                        if (item.extension?.containsKey("isPrint") == true) {
                            return true
                        }
                    } else {
                        //不是FullLinkMsgInfo，直接返回
                        return false
                    }
                }
            }
        }
        return false
    }

}
