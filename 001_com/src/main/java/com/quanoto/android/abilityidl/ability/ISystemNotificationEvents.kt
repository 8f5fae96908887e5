/*
 * Extends IAbilityCallback with one result callback, whose SystemNotificationStatusResult carries
 * the app's notification permission value, documented as any type.
 */
package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ISystemNotificationEvents : IAbilityCallback {

    /**
     * 请求系统设置应用通知权限内容值失败之后的回调
     * @param result 
     * {
     *    data: any
     *    // 应用通知权限开启值
     * }
     */
    public fun onResult(
        result: SystemNotificationStatusResult
    )

}
