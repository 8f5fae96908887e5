package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Both callbacks carry a result.
 */
interface IBGWeexWorkerStatusEvents : IAbilityCallback {
    
    /**
     * 业务处理正常情况下的结果回调
     *
     * @param result {BGWeexWorkerStatusResult} result
     */
    fun onSuccess(result: BGWeexWorkerStatusResult)
    
    /**
     * 业务处理异常时结果回调
     *
     * @param result {BGWeexWorkerWorkerFailure} result
     */
    fun onFailure(result: BGWeexWorkerWorkerFailure)
}
