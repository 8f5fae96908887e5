package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * The failure type is the common one shared with IMallStepCounterActivityCommonEvents.
 */
interface IMallStepCounterActivityStepCountListenerEvents : IAbilityCallback {
    
    /**
     * 步数变化
     *
     * @param result {MallStepCounterActivityStepCountUpdate} result
     */
    fun onChanged(result: MallStepCounterActivityStepCountUpdate)
    
    /**
     * 业务处理异常时结果回调
     *
     * @param result {MallStepCounterActivityCommonFailure} result
     */
    fun onFailure(result: MallStepCounterActivityCommonFailure)
}
