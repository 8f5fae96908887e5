/*
 * Holds the loaded messages, whether more can be loaded, and an integer dataInfo.
 */
package com.taobao.message.chat.component.messageflow.newdp

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

data class LoadMessageResult(val messages: MutableList<Message>, val hasMore: Boolean, val dataInfo: Int)
