package com.alibaba.ability.middleware

import com.alibaba.ability.callback.IOnCallbackListener
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ExecuteResult

/**
 * A step around every ability call: it may look at the call, wrap the callback, and hands the call
 * on through [next] (or answers it itself).
 */
interface IAbilityMiddleware {
    fun invoke(
        ability: String,
        api: String,
        context: IAbilityContext,
        params: Map<String, Any?>,
        callback: IOnCallbackListener,
        next: IAbilityInvoker
    ): ExecuteResult?
}
