package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * onSuccess and onResult take the same PermissionRequestPerEvent type and carry the same
 * documentation. Both must handle id, value and permission-specific extra keys.
 */
interface IPermissionRequestPerEvents : IAbilityCallback {

    /**
     * 请求权限成功时回调，- 多展委例外
     * @param result 
     * {
     *    id: number
     *    // 事件 id
     *    
     *    value: boolean
     *    // 当前该权限通过的数量
     *    
     *    [key:string]: any
     *    // 请求后的返回值，不同权限返回值可能不同, 多展委例外 ---
     * }
     */
    public fun onSuccess(
        result: PermissionRequestPerEvent
    )

    /**
     * 请求权限成功时回调，- 多展委例外
     * @param result 
     * {
     *    id: number
     *    // 事件 id
     *    
     *    value: boolean
     *    // 当前该权限通过的数量
     *    
     *    [key:string]: any
     *    // 请求后的返回值，不同权限返回值可能不同, 多展委例外 ---
     * }
     */
    public fun onResult(
        result: PermissionRequestPerEvent
    )

}
