package com.taobao.message.chat.component.messageflow.newdp

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

/**
 * 数据获取拦截器
 * 用于拦截DataProvider数据获取行为，处理扩展数据，在数据返回之前进行处理
 */
abstract class AbsMessageDataProviderExtension {
    /**
     * 运行时上下文
     */
    lateinit var runtimeContext: DPRuntimeContext

    /**
     * 绑定运行时上下文,内部使用
     */
    internal fun bindRuntimeContext(runtimeContext: DPRuntimeContext){
        // Reading runtimeContext before this call throws UninitializedPropertyAccessException,
        // because the property is lateinit.
        this.runtimeContext = runtimeContext
    }

    /**
     * 启动
     */
    open fun onStart(){
    }

    /**
     * 新消息到达
     * @param messages 到达参数
     * @param onComplete 完成回调
     */
    open fun onMessageArrive(messages: MutableList<Message>,
                               onComplete: (messages: MutableList<Message>)->Unit) {
        // The default passes the same list on unchanged and synchronously. Overrides deliver their
        // filtered or replaced list only through onComplete.
        onComplete(messages)
    }

    /**
     * 消息加载前
     * @param loadMessageParam 加载参数
     * @param mode 第几次加载
     */
    open fun onLoadMessageBefore(loadMessageParam: LoadMessageParam,
                                   mode: LoadMessageMode) {
    }

    /**
     * 消息加载之后
     * @param loadMessageParam 加载参数
     * @param mode 第几次加载
     * @param result 加载结果
     * @param onComplete 完成回调
     */
    open fun onLoadMessageAfter(loadMessageParam: LoadMessageParam,
                                mode: LoadMessageMode, result: LoadMessageResult, onComplete: (loadMessageResult:LoadMessageResult)->Unit) {
        // The default forwards the unchanged result at once. Overrides hand their result on only
        // through onComplete.
        onComplete(result)
    }

    /**
     * 消息加载完成
     * @param loadMessageParam 加载参数
     * @param mode 第几次加载
     * @param result 加载结果
     */
    open fun onLoadMessageComplete(loadMessageParam: LoadMessageParam,
                                   mode: LoadMessageMode, result: LoadMessageResult) {}

    /**
     * 消息加载错误回调
     * @param loadMessageParam 加载参数
     * @param mode 第几次加载
     */
    open fun onLoadMessageError(loadMessageParam: LoadMessageParam,
                                mode: LoadMessageMode, errorCode:String?, errorMsg:String?, errorObj: Any?) {
    }

    /**
     * 将消息添加到内存之前
     */
    open fun onAddMessageToMemoryBefore(messages: MutableList<Message>): MutableList<Message>{
        // The caller gets the returned list, not the argument. The default returns the same
        // instance unchanged.
        return messages
    }

    /**
     * 将消息添加到内存之后
     */
    open fun onAddMessageToMemoryAfter(messages: MutableList<Message>) {
    }

    /**
     * 销毁
     */
    open fun onDestroy(){}
}
