/*
 * Describes one load request by fetch type, size, extras and cursor. The class is open, so it can
 * be extended with a reset flag.
 */
package com.taobao.message.chat.component.messageflow.newdp

import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

/**
 * cursor is the only reassignable property, while extInfo is a mutable map whose entries can still
 * change.
 */
open class LoadMessageParam(val fetchType: FetchType, val size: Int, val extInfo: MutableMap<String, Any>,
                       var cursor: Message?)
