package com.alibaba.ability.middleware

import com.alibaba.ability.callback.IOnCallbackListener
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ExecuteResult

/**
 * The rest of a call's chain: the next middleware, or the ability itself at the end.
 */
interface IAbilityInvoker {
    fun invoke(
        ability: String,
        api: String,
        context: IAbilityContext,
        params: Map<String, Any?>,
        callback: IOnCallbackListener
    ): ExecuteResult?
}
