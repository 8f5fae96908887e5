/*
 * Declares a message list provider keyed by MsgCode, whose items are Message objects. Callers
 * register or remove extensions, start an initial, paged or range load, and can add or remove
 * messages in memory directly. The load methods return Unit, so their outcome does not come back
 * from the call itself. The two memory methods report their outcome as a Boolean.
 */
package com.taobao.message.chat.component.messageflow.newdp

import com.taobao.message.kit.dataprovider.IListDataProvider
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode

/**
 * The companion PAGE_SIZE of 15 is a separate constant from DataProviderConstants.PAGE_SIZE, so
 * changing one leaves the other unchanged. smartLoadMessageToNew uses this one as its default
 * size.
 */
interface IMessageDataProvider : IListDataProvider<MsgCode, Message> {

    /**
     * 分页大小
     */
    companion object {
        /**
         * 分页大小
         */
        const val PAGE_SIZE = 15
    }

    /**
     * 添加扩展
     */
    fun addMessageDataProviderExtension(extension: AbsMessageDataProviderExtension)

    /**
     * 移除扩展
     */
    fun removeMessageDataProviderExtension(extension: AbsMessageDataProviderExtension)

    /**
     * 加载消息
     *
     */
    fun loadInit(size: Int, extInfo: Map<String, Any>? = null)

    /**
     * 分页加载更多
     */
    fun loadMore(
        fetchType: FetchType,
        size: Int,
        extInfo: Map<String, Any>? = null,
        cursor: Message? = null
    )

    /**
     * 加载指定范围消息
     */
    fun loadSpecificRangeMessage(
        size: Int, extInfo: Map<String, Any>? = null,
        cursor: MsgCode
    )

    /**
     * 将消息加入内存
     * 将新消息加入到当前DataProvider内存中
     */
    fun addMemoryMessage(messages: MutableList<out Message>, fetchType: FetchType): Boolean


    /**
     * 删除指定范围内存消息
     */
    fun removeMemoryMessage(messages: MutableList<out Message>): Boolean

    /**
     * 是否能平滑加载最新之前的消息
     */
    fun smartLoadMessageToNew(size: Int = PAGE_SIZE, extInfo: Map<String, Any>? = null): Boolean

}
