/*
 * Subscriber contract: it names the topic it wants and receives events as a list per call.
 */
package com.taobao.message.message_open_api.api.data.eventchannel.bean

interface IChannelSubscriber {
    /**
     * @desc : 获取需要订阅的消息
     **/
    fun topic():String

    /**
     * @desc : 事件接收
     **/
    fun onEvent(event: List<ChannelEvent>)
}
