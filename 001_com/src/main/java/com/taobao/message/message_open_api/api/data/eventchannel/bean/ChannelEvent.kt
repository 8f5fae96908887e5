package com.taobao.message.message_open_api.api.data.eventchannel.bean

/**
 * One event of an event channel: the topic it was published under and its data.
 */
data class ChannelEvent(val topic: String, val data: Any?)
