/*
 * Drops every message whose conversationCode differs from the current conversation's code before
 * messages are added to memory, returning a new filtered list and leaving the input list as it
 * was.
 */
package com.taobao.message.chat.component.messageflow.newdp.extensions

import com.taobao.message.chat.component.messageflow.newdp.AbsMessageDataProviderExtension
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

class MessageFilterByTargetExtension : AbsMessageDataProviderExtension() {


    override fun onAddMessageToMemoryBefore(messages: MutableList<Message>): MutableList<Message> {
        return messages.asSequence()
                .filter { runtimeContext.conversation.conversationCode.equals(it.conversationCode) }
                .toMutableList()
    }

}
