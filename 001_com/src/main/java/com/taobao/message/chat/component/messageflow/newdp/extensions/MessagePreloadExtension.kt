/*
 * Tracks message loading in an atomic status and passes loaded messages to an
 * IMessageResPreLoadProvider looked up in GlobalContainer. onLoadMessageBefore sets PRELOADING,
 * onLoadMessageComplete sets PRELOAD_COMPLETE and onLoadMessageError resets to NO_PRELOAD, so
 * getPreloadStatus reports whichever of these callbacks ran last. onLoadMessageAfter decides
 * whether the caller waits for the provider or gets the load result straight away.
 */
package com.taobao.message.chat.component.messageflow.newdp.extensions

import com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadCallBack
import com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadProvider
import com.taobao.message.chat.component.messageflow.newdp.AbsMessageDataProviderExtension
import com.taobao.message.chat.component.messageflow.newdp.LoadMessageMode
import com.taobao.message.chat.component.messageflow.newdp.LoadMessageParam
import com.taobao.message.chat.component.messageflow.newdp.LoadMessageResult
import com.taobao.message.kit.core.GlobalContainer
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import java.util.concurrent.atomic.AtomicInteger

/**
 * 消息预加载扩展类
 */
class MessagePreloadExtension : AbsMessageDataProviderExtension() {
    companion object {
        /**
         * 不需要预加载
         */
        const val NO_PRELOAD = 0

        /**
         * 预加载中
         */
        const val PRELOADING = 1

        /**
         * 预加载完成或者不需要预加载
         */
        const val PRELOAD_COMPLETE = 2
    }

    /**
     * Holds one of the three companion constants and reads NO_PRELOAD until the first load begins.
     */
    private val preloadStatus = AtomicInteger(NO_PRELOAD)

    fun getPreloadStatus(): Int {
        return preloadStatus.get()
    }

    override fun onLoadMessageAfter(loadMessageParam: LoadMessageParam, mode: LoadMessageMode, result: LoadMessageResult, onComplete: (LoadMessageResult) -> Unit) {
        val messageResPreLoadProvider: IMessageResPreLoadProvider? = GlobalContainer.getInstance().get(IMessageResPreLoadProvider::class.java)
        // When there is no provider, or it is downgraded, the result goes on unchanged and extInfo
        // is not written.
        if (messageResPreLoadProvider == null || messageResPreLoadProvider.isDowngrade) {
            onComplete.invoke(result)
            return
        }
        // The runtime identifierType is stored under "dataSource" in the request's extInfo, so
        // that map is handed to the provider with the source included.
        loadMessageParam.extInfo["dataSource"] = runtimeContext.identifierType
        // With a cursor, onComplete is called only from the provider's callback, with a new result
        // built from the provider's messages plus the original hasMore and dataInfo; without a
        // cursor, the original result goes out first and the provider is not awaited.
        if (loadMessageParam.cursor != null) {
            messageResPreLoadProvider.syncDealMessageRes(runtimeContext.conversation, loadMessageParam.extInfo, result.messages, object : IMessageResPreLoadCallBack {
                override fun onMessageResLoadComplete(messages: List<Message>) {
                    onComplete.invoke(LoadMessageResult(messages.toMutableList(), result.hasMore, result.dataInfo))
                }
            })
        } else {
            //加载缓存时直接回调消息数据
            onComplete.invoke(result)
            //不阻塞更新缓存
            messageResPreLoadProvider.dealMessageRes(runtimeContext.conversation, loadMessageParam.extInfo, result.messages)
        }
    }

    override fun onLoadMessageBefore(loadMessageParam: LoadMessageParam, mode: LoadMessageMode) {
        super.onLoadMessageBefore(loadMessageParam, mode)
        preloadStatus.set(PRELOADING)
    }


    override fun onLoadMessageComplete(loadMessageParam: LoadMessageParam, mode: LoadMessageMode, result: LoadMessageResult) {
        preloadStatus.set(PRELOAD_COMPLETE)
    }

    override fun onLoadMessageError(loadMessageParam: LoadMessageParam, mode: LoadMessageMode, errorCode: String?, errorMsg: String?, errorObj: Any?) {
        super.onLoadMessageError(loadMessageParam, mode, errorCode, errorMsg, errorObj)
        preloadStatus.set(NO_PRELOAD)
    }

}
