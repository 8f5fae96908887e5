/*
 * Broadcast listener: onAdd reports the listener being added with a
 * BroadcastAddListenerEventResult, onEvent receives broadcasts as BroadcastEventResult, and errors
 * go to onError.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IBroadcastEvents : IAbilityCallback {
    /**
     * 监听成功回调
     *
     */
    fun onAdd(result: BroadcastAddListenerEventResult)

    /**
     * 监听事件回调
     *
     */
    fun onEvent(result: BroadcastEventResult)

    /**
     * 错误回调
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
