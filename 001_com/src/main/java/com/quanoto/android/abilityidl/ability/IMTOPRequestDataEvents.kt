package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Callbacks for a non-streaming MTOP request. Success and failure both receive
 * MTOPReceiveDataResult, so only the method called tells them apart.
 */
interface IMTOPRequestDataEvents : IAbilityCallback {

    /**
     * 非流式接口请求成功时的回调，返回结果如下：
     * @param result
     * {
     *    body: Object
     *    // MTOP返回结果
     * }
     */
    public fun onReceiveData(
        result: MTOPReceiveDataResult
    )

    /**
     * 请求失败时的回调，返回结果如下：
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

}
