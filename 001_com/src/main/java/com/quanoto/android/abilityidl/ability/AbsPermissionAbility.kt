/*
 * Declares three asynchronous permission calls. requestPermission and request look alike but are
 * not interchangeable: the first takes PermissionRequestPerParams with
 * IPermissionRequestPerEvents, and the second takes PermissionRequestParams with
 * IPermissionRequestEvents. check has its own pair of types.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "permission" ability: the typed calls its implementation answers.
 */
abstract class AbsPermissionAbility : AbsAbilityLifecycle() {
    abstract fun requestPermission(context: IAbilityContext, params: PermissionRequestPerParams, callback: IPermissionRequestPerEvents)

    abstract fun request(context: IAbilityContext, params: PermissionRequestParams, callback: IPermissionRequestEvents)

    abstract fun check(context: IAbilityContext, params: PermissionCheckParams, callback: IPermissionCheckEvents)
}
//endregion
