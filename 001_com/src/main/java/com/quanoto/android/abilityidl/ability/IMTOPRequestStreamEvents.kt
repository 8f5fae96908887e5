package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Callbacks for a streaming MTOP request. onReceiveData delivers data during the stream and
 * onFinish marks the end. All three methods share MTOPReceiveDataResult, so the method called
 * marks the outcome.
 */
interface IMTOPRequestStreamEvents : IAbilityCallback {

    /**
     * 流式接口请求成功，在中间收到 MTOP 返回的数据时会触发回调，返回结果如下：
     * @param result 
     * {
     *    body: Object
     *    // 数据
     * }
     */
    public fun onReceiveData(
        result: MTOPReceiveDataResult
    )

    /**
     * 流式接口请求失败时的回调，返回结果如下：
     * @param result 
     * {
     *    error: string
     *    // 错误码
     *    
     *    message: string
     *    // 错误描述
     * }
     */
    public fun onFailure(
        result: MTOPReceiveDataResult
    )

    /**
     * 流式接口请求成功，mtop 返回 finishData 时触发，一般为请求结束
     * @param result  void
     */
    public fun onFinish(
        result: MTOPReceiveDataResult
    )

}
