/*
 * Batch execution callbacks with defaults: errors reach the inherited default, and the finished
 * batch result is ignored unless onFinish is overridden.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.result.ErrorResult
import com.quanoto.android.abilityidl.ability.ExecutorBatchExecuteResult
import com.quanoto.android.abilityidl.ability.IExecutorFinishEvents

/**
 * 批量执行执行回调
 */
interface IMegaExecutorFinishEvents : IExecutorFinishEvents {


    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

    override fun onFinish(result: ExecutorBatchExecuteResult) {

    }

}
