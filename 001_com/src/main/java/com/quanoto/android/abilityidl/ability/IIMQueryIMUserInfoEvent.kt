/*
 * Receives queried user info as an IMQueryUserInfoResult through onComplete; failures are reported
 * through onError as an ErrorResult.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IIMQueryIMUserInfoEvent : IAbilityCallback {
    /**
     * 获取用户信息回调
     *
     */
    fun onComplete(result: IMQueryUserInfoResult)

    /**
     * 错误回调
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
