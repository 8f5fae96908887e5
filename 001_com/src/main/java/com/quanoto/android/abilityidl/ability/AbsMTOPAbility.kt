/*
 * Declares the MTOP calls. All three are asynchronous and take the same MTOPRequestParams, so they
 * differ only in method name and callback type.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "MTOP" ability: the typed calls its implementation answers.
 */
abstract class AbsMTOPAbility : AbsAbilityLifecycle() {
    abstract fun requestData(context: IAbilityContext, params: MTOPRequestParams, callback: IMTOPRequestDataEvents)

    /**
     * Reports only through the generic IAbilityCallback, whereas requestData and requestStream
     * each have their own event interface.
     */
    abstract fun prefetchData(context: IAbilityContext, params: MTOPRequestParams, callback: IAbilityCallback)

    abstract fun requestStream(context: IAbilityContext, params: MTOPRequestParams, callback: IMTOPRequestStreamEvents)
}
//endregion
