package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Real-name verification callbacks. Success returns openId with the certificate number and name.
 * Failure returns ZFBServiceFailInfo holding an error and a message.
 */
interface IZFBServiceRealNameEvents : IAbilityCallback {

    /**
     * 成功的回调，返回结果如下：
     * @param result 
     * {
     *    openId: string
     *    // 用户id
     *    
     *    certId: string
     *    // 证件号
     *    
     *    certName: string
     *    // 证件姓名
     * }
     */
    public fun onSuccess(
        result: ZFBServiceRealNameInfo
    )

    /**
     * 失败的回调，返回结果如下：
     * @param result 
     * {
     *    error: string
     *    // 错误码
     *    
     *    message: string
     *    // 错误描述信息
     * }
     */
    public fun onFail(
        result: ZFBServiceFailInfo
    )

}
