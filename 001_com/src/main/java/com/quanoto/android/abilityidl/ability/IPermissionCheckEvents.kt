package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Permission check callback, fired once per request. Beyond id and value, PermissionResult may
 * carry extra permission-specific keys.
 */
interface IPermissionCheckEvents : IAbilityCallback {

    /**
     * 检测权限成功时的回调, 每次请求产生一次回调
     * @param result 
     * {
     *    id: number
     *    // 事件id
     *    
     *    value: boolean
     *    // 该权限是否已同意
     *    
     *    [key:string]: any
     *    // 请求后的返回值，不同权限返回值可能不同
     * }
     */
    public fun onSuccess(
        result: PermissionResult
    )

}
