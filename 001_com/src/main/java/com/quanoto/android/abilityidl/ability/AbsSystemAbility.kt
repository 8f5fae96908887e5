/*
 * Declares the system ability. openBrowser is its only abstract call; every other call has a
 * default that refuses with an ability-not-found error built by the file-private notAvailable, so
 * an implementation overrides only what it supports. Synchronous defaults return a Result with
 * null data and that error, and callback defaults pass the error to onError.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "system" ability: the typed calls its implementation answers.
 */
abstract class AbsSystemAbility : AbsAbilityLifecycle() {
    /**
     * Every implementation must supply this call, and it answers through the callback rather than
     * a return value.
     */
    abstract fun openBrowser(context: IAbilityContext, params: SystemOpenBrowserParams, callback: IAbilityCallback)

    /** An implementation without these answers the hub's not-available error; params are the call's own. */
    open fun checkAppInstallStatus(context: IAbilityContext, params: Map<String, Any?>): Result<Any, ErrorResult> =
        Result(null, notAvailable("system.checkAppInstallStatus"))

    open fun checkLocation(context: IAbilityContext): Result<Any, ErrorResult> = Result(null, notAvailable("system.checkLocation"))

    open fun isNFCReadingSupported(context: IAbilityContext): Result<Any, ErrorResult> =
        Result(null, notAvailable("system.isNFCReadingSupported"))

    open fun isVoiceOverOn(context: IAbilityContext): Result<Any, ErrorResult> = Result(null, notAvailable("system.isVoiceOverOn"))

    open fun openAppSettings(context: IAbilityContext, callback: IAbilityCallback) =
        callback.onError(notAvailable("system.openAppSettings"))

    open fun openNotificationSettings(context: IAbilityContext, callback: IAbilityCallback) =
        callback.onError(notAvailable("system.openNotificationSettings"))

    open fun openLocationSettings(context: IAbilityContext, callback: IAbilityCallback) =
        callback.onError(notAvailable("system.openLocationSettings"))

    /**
     * Its callback type is ISystemNotificationEvents, yet the default only calls onError on it.
     */
    open fun requestNotificationSettings(context: IAbilityContext, callback: ISystemNotificationEvents) =
        callback.onError(notAvailable("system.requestNotificationSettings"))
}

/**
 * Builds the message from the qualified API name, so "system.checkLocation" gives
 * "system.checkLocation is not available".
 */
private fun notAvailable(api: String) = ErrorResult.StandardError.abilityNotFound("$api is not available")
//endregion
