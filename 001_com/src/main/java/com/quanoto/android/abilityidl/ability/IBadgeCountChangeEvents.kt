/*
 * Listener for badge count changes: each call to onChange carries a BadgeCountResult, and failures
 * reach onError instead.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IBadgeCountChangeEvents : IAbilityCallback {
    /**
     * 用来接收存储内容的改变
     *
     */
    fun onChange(result: BadgeCountResult)

    /**
     * 错误回调
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
