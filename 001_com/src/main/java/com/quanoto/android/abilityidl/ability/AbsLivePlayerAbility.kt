/*
 * Declares the LivePlayer calls, all four synchronous: each returns Result<Any, ErrorResult> and
 * takes no callback, so any outcome that arrives later cannot be reported through these methods.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "LivePlayer" ability: the typed calls its implementation answers.
 */
abstract class AbsLivePlayerAbility : AbsAbilityLifecycle() {
    abstract fun show(context: IAbilityContext, params: LivePlayerLiveParams): Result<Any, ErrorResult>

    abstract fun remove(context: IAbilityContext): Result<Any, ErrorResult>

    /**
     * Shares LivePlayerEnterLiveParams with anchorStartLiveImmediately, so a field added to that
     * type reaches both calls.
     */
    abstract fun anchorEndterLive(context: IAbilityContext, params: LivePlayerEnterLiveParams): Result<Any, ErrorResult>

    abstract fun anchorStartLiveImmediately(context: IAbilityContext, params: LivePlayerEnterLiveParams): Result<Any, ErrorResult>
}
//endregion
