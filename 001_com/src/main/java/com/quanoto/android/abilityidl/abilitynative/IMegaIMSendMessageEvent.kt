/*
 * Message send callbacks with defaults: success and failure results are no-ops until overridden,
 * while onError reaches the inherited default.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IIMSendMessageEvent
import com.quanoto.android.abilityidl.ability.IMSendMessageFailure
import com.quanoto.android.abilityidl.ability.IMSendMessageResult

/**
 * 发送消息回调
 */
interface IMegaIMSendMessageEvent : IIMSendMessageEvent {

    /**
     * 出现错误
     */
    override fun onError(result: ErrorResult) {
        // Separate from onFailure, which carries its own IMSendMessageFailure type; overriding one
        // does not cover the other.
        super.onError(result)
    }

    /**
     * 发送成功
     */
    override fun onSuccess(result: IMSendMessageResult) {

    }

    /**
     * 发送失败
     */
    override fun onFailure(result: IMSendMessageFailure) {

    }

}
