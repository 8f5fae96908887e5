package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Network status listener. The documented status values differ by platform: strings on Web and
 * mini program, integer codes on Device. Readers of status must therefore handle both string and
 * number forms.
 */
interface INetworkListener : IAbilityCallback {

    /**
     * 当设备网络状态变化后的回调
     * @param result 
     * {
     *    status: string 或 number
     *    // 不同平台返回值不同
     *    // **Web**
     *    // `null`: 未知状态
     *    // `'2g'`
     *    // `'3g'`
     *    // `'4g'`
     *    // `'5g'`
     *    // `'wifi'`
     *    // `'unknown'`: 未知的网络
     *    // invaid: 	无效地址
     *    // `'none'`: 没有网络
     *    // **小程序**
     *    // `'2g'`
     *    // `'3g'`
     *    // `'4g'`
     *    // `'5g'`
     *    // `'wifi'`
     *    // `'unknown'`
     *    // `'none'`
     *    // **Device**
     *    // `-1`: 不可用 (网络状态检测不可用)
     *    // `0`: 无状态 (与wifi断连)
     *    // `1`: GPRS (注：该状态 3/4G不可区分)
     *    // `2`: 3G
     *    // `3`: LTE (4G代表)
     *    // `4`: 免费网络
     *    // `5`: 低速网络
     *    
     *    isConnected:
     *    // 是否已经连接到网络
     *    
     *    isReachable:
     *    // 互认证的网络情况
     *    // WIFI: 只判断对应的网络情况
     *    // WWAN: 只判断对应的网络情况
     * }
     */
    public fun statusChangeCallback(
        result: NetworkStatus
    )

}
