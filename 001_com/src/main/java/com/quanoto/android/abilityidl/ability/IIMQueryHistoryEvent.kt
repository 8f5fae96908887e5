/*
 * Receives message history from a conversation query as an IMHistoryResult through onComplete;
 * failures go to onError as an ErrorResult.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IIMQueryHistoryEvent : IAbilityCallback {
    /**
     * 查询会话消息成功回调
     *
     */
    fun onComplete(result: IMHistoryResult)

    /**
     * 错误回调
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
