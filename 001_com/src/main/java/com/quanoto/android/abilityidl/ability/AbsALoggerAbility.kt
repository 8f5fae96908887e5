package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "ALogger" ability: the typed calls its implementation answers.
 */
abstract class AbsALoggerAbility : AbsAbilityLifecycle() {
    /**
     * Writes a log line to the sinks that the params' log types name.
     */
    abstract fun sendLog(context: IAbilityContext, params: ALoggerLogParams): Result<Any, ErrorResult>
}
//endregion
