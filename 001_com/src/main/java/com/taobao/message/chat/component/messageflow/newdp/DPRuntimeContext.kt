/*
 * Bundles the conversation, its identifier and identifier type, and the owning data provider into
 * one immutable value, which extensions receive through bindRuntimeContext.
 */
package com.taobao.message.chat.component.messageflow.newdp

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation

data class DPRuntimeContext (
    /**
     * 会话
     */
    val conversation: Conversation,

    /**
     * 会话标识
     */
    val identifier: String,

    /**
     * 会话类型
     */
    val identifierType: String,

    /**
     * 数据提供者
     */
    val dataProvider: IMessageDataProvider,
)
