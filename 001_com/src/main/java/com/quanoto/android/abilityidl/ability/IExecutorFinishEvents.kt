/*
 * Receives the outcome of a batch execution as an ExecutorBatchExecuteResult through onFinish;
 * errors go to onError, which needs no override.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IExecutorFinishEvents : IAbilityCallback {
    /**
     * onFinish 回调
     *
     */
    fun onFinish(result: ExecutorBatchExecuteResult)

    /**
     * error 回调
     *
     */
    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
