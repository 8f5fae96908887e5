/*
 * Receives a conversation query result as an IMConversationResult through onComplete; failures are
 * reported through onError as an ErrorResult.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IIMQueryConversationEvent : IAbilityCallback {
    /**
     * 查询会话成功回调
     *
     */
    fun onComplete(result: IMConversationResult)

    /**
     * 错误回调
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
