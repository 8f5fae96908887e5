package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Permission request callback, fired once per request with an id and a value.
 */
interface IPermissionRequestEvents : IAbilityCallback {

    /**
     * 请求权限成功时回调； 每次请求产生一次回调
     * @param result 
     * {
     *    id: number
     *    // 事件 id
     *    
     *    value: boolean
     *    // 当前该权限通过的数量
     * }
     */
    public fun onSuccess(
        result: PermissionResult
    )

}
