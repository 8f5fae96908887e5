/*
 * Receives the result of a badge storage call: onSuccess and onFail share the BadgeCommonResult
 * type, while errors are reported separately through onError.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IBadgeStorageEvents : IAbilityCallback {
    /**
     * 成功
     *
     */
    fun onSuccess(result: BadgeCommonResult)

    /**
     * 失败
     *
     */
    fun onFail(result: BadgeCommonResult)

    /**
     * 错误回调
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
