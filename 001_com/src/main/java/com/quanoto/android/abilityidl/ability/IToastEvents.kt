/*
 * Extends IAbilityCallback with one close callback, whose ToastCloseResult describes the
 * dismissal, including the isTrusted flag.
 */
package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IToastEvents : IAbilityCallback {

    /**
     * 隐藏时的回调函数，返回一个对象，描述关闭状态
     * @param result 
     * {
     *    isTrusted: boolean
     *    //是否自信任
     * }
     */
    public fun onClose(
        result: ToastCloseResult
    )

}
