/*
 * Extends IAbilityCallback with one completion callback carrying a NavigatorActionResult, whose
 * documented payload is an empty object.
 */
package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface INavigatorActionEvents : IAbilityCallback {

    /**
     * 动作已完成时的回调，返回结果如下：
     * @param result 
     * {
     * }
     */
    public fun onResult(
        result: NavigatorActionResult
    )

}
