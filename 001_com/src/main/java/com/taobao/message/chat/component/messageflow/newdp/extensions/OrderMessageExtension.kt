/*
 * Fills in missing order details on messages by fetching them from OrderService, storing each one
 * in localExt under "orderInfo" and writing the same change through the data service's
 * messageService. compensateOrderInfo serves both loaded and newly arrived messages. Loads with a
 * cursor and message arrivals wait for the fetch callback before passing messages on, while a load
 * without a cursor passes its result on first and enriches those same message objects afterwards.
 */
package com.taobao.message.chat.component.messageflow.newdp.extensions

import android.text.TextUtils
import com.taobao.message.chat.component.messageflow.newdp.AbsMessageDataProviderExtension
import com.taobao.message.chat.component.messageflow.newdp.LoadMessageMode
import com.taobao.message.chat.component.messageflow.newdp.LoadMessageParam
import com.taobao.message.chat.component.messageflow.newdp.LoadMessageResult
import com.taobao.message.datasdk.ext.order.OrderService
import com.taobao.message.kit.util.ValueUtil
import com.taobao.message.launcher.api.MsgSdkAPI
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData

class OrderMessageExtension : AbsMessageDataProviderExtension() {
    private fun compensateOrderInfo(messages: List<Message>, onComplete: (List<Message>) -> Unit) {
        // Picks type-101 order messages with a nonzero subValue and no orderInfo yet, grouped by
        // subValue. Every message sharing an order id is kept, so each of them gets the
        // orderInfo.
        val orderMessageMap = messages.filter {
            it.msgType == 101 && TextUtils.equals(ValueUtil.getString(it.ext, "subType"), "order")
                    && ValueUtil.getLong(it.ext, "subValue", 0) != 0L
                    && !it.localExt.containsKey("orderInfo")
        }.groupBy { ValueUtil.getLong(it.ext, "subValue") }
        // With nothing to compensate, no order request is made and the list is passed on as it is.
        if (orderMessageMap.isEmpty()) {
            onComplete(messages)
            return
        }
        // Keys are distinct order ids: three messages with subValues 7, 7 and 9 give the request
        // [7, 9], and id 7 maps to two messages.
        val orderIds: List<Long> = orderMessageMap.keys.toList()
        OrderService.getOrderInfos(orderIds) {
            val messageUpdates = arrayListOf<MessageUpdateData>()
            // A null response skips the loop, so messageUpdates stays empty while updateMessage
            // and onComplete are still called.
            it?.forEach { (orderId, orderInfo) ->
                orderMessageMap[orderId]?.forEach { message ->
                    message.localExt["orderInfo"] = orderInfo
                    // Each change is copied into an update record keyed by message code and
                    // conversation code, so the stored message gets the same localExt entry as the
                    // one in memory.
                    messageUpdates.add(MessageUpdateData().apply {
                        this.code = message.code
                        this.conversationCode = message.conversationCode
                        this.setUpdateValue("localExt", mapOf(Pair("orderInfo", orderInfo)))
                    })
                }

            }
            // 订单信息补偿后直接更新消息缓存
            MsgSdkAPI.getInstance().getDataService(runtimeContext.identifier, runtimeContext.identifierType)?.messageService?.updateMessage(messageUpdates, null, null)
            // The original list is passed on, because the enriched messages are the same objects
            // that were changed in place.
            onComplete(messages)
        }
    }

    override fun onLoadMessageAfter(loadMessageParam: LoadMessageParam, mode: LoadMessageMode, result: LoadMessageResult, onComplete: (LoadMessageResult) -> Unit) {
        super.onLoadMessageAfter(loadMessageParam, mode, result, onComplete)
        if (loadMessageParam.cursor != null) {
            //同步回调扩充扩展后消息数据
            compensateOrderInfo(result.messages) {
                onComplete(LoadMessageResult(it.toMutableList(), result.hasMore, result.dataInfo))
            }
        } else {
            //异步回调进行消息数据扩展
            onComplete(result)
            // Without a cursor, orderInfo is still written into messages that onComplete has
            // already received.
            compensateOrderInfo(result.messages) {}
        }
    }

    override fun onMessageArrive(messages: MutableList<Message>, onComplete: (MutableList<Message>) -> Unit) {
        // The order infos are written into the messages themselves, so the same list goes on.
        compensateOrderInfo(messages) { onComplete(messages) }
    }
}
