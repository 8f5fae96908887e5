/*
 * User info query callbacks with defaults: errors reach the inherited default, and the returned
 * user info is ignored unless onComplete is overridden.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IIMQueryIMUserInfoEvent
import com.quanoto.android.abilityidl.ability.IMQueryUserInfoResult

/**
 * 查询用户信息回调
 */
interface IMegaIMQueryIMUserInfoEvent : IIMQueryIMUserInfoEvent {

    /**
     * 出现错误
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

    /**
     * 返回用户信息
     */
    override fun onComplete(result: IMQueryUserInfoResult) {

    }

}
