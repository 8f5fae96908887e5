package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Both callbacks carry a result.
 */
interface IMallStepCounterStepCountQueryEvents : IAbilityCallback {
    
    /**
     * 业务处理正常情况下的结果回调
     *
     * @param result {MallStepCounterStepCountQueryResult} result
     */
    fun onSuccess(result: MallStepCounterStepCountQueryResult)
    
    /**
     * 业务处理异常时结果回调
     *
     * @param result {MallStepCounterStepCountQueryFailure} result
     */
    fun onFailure(result: MallStepCounterStepCountQueryFailure)
}
