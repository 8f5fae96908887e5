/*
 * Conversation query callbacks with default bodies.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IIMQueryConversationEvent
import com.quanoto.android.abilityidl.ability.IMConversationResult

/**
 * Implementers need override nothing; an unhandled conversation result is dropped, while errors
 * still reach the base default.
 */
interface IMegaIMQueryConversationEvent : IIMQueryConversationEvent {

    /**
     * 出现错误
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

    /**
     * 返回会话信息
     */
    override fun onComplete(result: IMConversationResult) {

    }

}
