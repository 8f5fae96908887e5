/*
 * Declares the app-level calls that an implementation must answer. The info, version, UTDID, TTID,
 * foreground, env and pageHost calls return synchronously as a Result that holds either the value
 * or an ErrorResult. suspend, cleanCache and checkAppUpdate return nothing and answer later
 * through a callback. The last two share the IAppEvents callback type.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "app" ability: the typed calls its implementation answers.
 */
abstract class AbsAppAbility : AbsAbilityLifecycle() {
    abstract fun getInfo(context: IAbilityContext): Result<AppGetInfoResult, ErrorResult>

    abstract fun getVersion(context: IAbilityContext): Result<String, ErrorResult>

    abstract fun getUTDID(context: IAbilityContext): Result<String, ErrorResult>

    abstract fun getTTID(context: IAbilityContext): Result<String, ErrorResult>

    abstract fun isForeground(context: IAbilityContext): Result<Boolean, ErrorResult>

    /**
     * Sends the app to the background.
     */
    abstract fun suspend(context: IAbilityContext, callback: IAbilityCallback)

    abstract fun getEnv(context: IAbilityContext): Result<String, ErrorResult>

    /**
     * Works through a callback rather than a Result, so the work may finish after the call
     * returns.
     */
    abstract fun cleanCache(context: IAbilityContext, callback: IAppEvents)

    abstract fun checkAppUpdate(context: IAbilityContext, callback: IAppEvents)

    abstract fun pageHost(context: IAbilityContext): Result<String, ErrorResult>
}
//endregion
