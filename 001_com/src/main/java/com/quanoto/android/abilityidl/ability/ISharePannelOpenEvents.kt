package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Share panel outcomes, each passing the operation as a plain String. Implementations must handle
 * unknown as well, because some results fit neither success nor fail.
 */
interface ISharePannelOpenEvents : IAbilityCallback {

    /**
     * 分享成功时的回调
     * @param result string operation
     */
    public fun onSuccess(
        result: String
    )

    /**
     * 分享取消时的回调
     * @param result string operation
     */
    public fun onCancel(
        result: String
    )

    /**
     * 分享失败时的回调
     * @param result string operation
     */
    public fun onFail(
        result: String
    )

    /**
     * 未知结果时的回调（有些分享结果返回，成功和失败难以区分）
     * @param result string operation
     */
    public fun unknown(
        result: String
    )

}
