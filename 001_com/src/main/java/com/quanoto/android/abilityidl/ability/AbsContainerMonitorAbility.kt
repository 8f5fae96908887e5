/*
 * Declares two container-monitor calls that are answered synchronously. Each returns a Result
 * whose data is Any? and whose error is an ErrorResult, so callers read the outcome straight from
 * the return value and pass no callback.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "ContainerMonitor" ability: the typed calls its implementation answers.
 */
abstract class AbsContainerMonitorAbility : AbsAbilityLifecycle() {
    abstract fun renderFinish(context: IAbilityContext, params: ContainerMonitorContainerParams): Result<Any?, ErrorResult>

    abstract fun configDetecivteWhite(context: IAbilityContext, params: ContainerMonitorDetecivteWhiteParams): Result<Any?, ErrorResult>
}
//endregion
