/*
 * Message history query callbacks with defaults: errors reach the inherited default, and history
 * results are ignored unless onComplete is overridden.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.IIMQueryHistoryEvent
import com.quanoto.android.abilityidl.ability.IMHistoryResult

/**
 * 查询消息历史记录回调
 */
interface IMegaIMQueryHistoryEvent : IIMQueryHistoryEvent {

    /**
     * 出现错误
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

    /**
     * 返回消息记录
     */
    override fun onComplete(result: IMHistoryResult) {

    }

}
