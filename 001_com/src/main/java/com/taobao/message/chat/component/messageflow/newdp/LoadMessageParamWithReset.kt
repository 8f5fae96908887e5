package com.taobao.message.chat.component.messageflow.newdp

import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

/**
 * 带重置标记的消息加载参数
 */
class LoadMessageParamWithReset(fetchType: FetchType, size: Int, extInfo: MutableMap<String, Any>, cursor: Message?, val reset: Boolean) : LoadMessageParam(fetchType, size, extInfo, cursor)
