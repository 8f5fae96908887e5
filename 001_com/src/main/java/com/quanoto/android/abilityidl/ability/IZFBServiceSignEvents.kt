package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Signing callbacks. Success returns openId and signID, and failure uses the same
 * ZFBServiceFailInfo type as the real-name events.
 */
interface IZFBServiceSignEvents : IAbilityCallback {

    /**
     * 成功的回调，返回结果如下：
     * @param result 
     * {
     *    openId: string
     *    // 用户id
     *    
     *    signID: string
     *    // 签名id
     * }
     */
    public fun onSuccess(
        result: ZFBServiceSignInfo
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
