/*
 * Reports a message send in one of two typed outcomes, onSuccess with IMSendMessageResult or
 * onFailure with IMSendMessageFailure, apart from onError, which takes an ErrorResult.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IIMSendMessageEvent : IAbilityCallback {
    /**
     * 消息发送成功回调
     *
     */
    fun onSuccess(result: IMSendMessageResult)

    /**
     * 消息发送失败回调
     *
     */
    fun onFailure(result: IMSendMessageFailure)

    /**
     * 错误回调
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
