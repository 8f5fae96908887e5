package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Success carries no data; a failure carries its reason.
 */
interface IMallStepCounterActivityRunEvents : IAbilityCallback {
    
    /**
     * 业务处理正常情况下的结果回调
     *
     */
    fun onSuccess()
    
    /**
     * 业务处理异常时结果回调
     *
     * @param result {MallStepCounterActivityRunFailure} result
     */
    fun onFailure(result: MallStepCounterActivityRunFailure)
}
