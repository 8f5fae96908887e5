/*
 * Declares the localPush calls. All five are asynchronous and report through the same
 * ILocalPushEvents callback type, so a single callback implementation can serve any of them.
 * checkAuthority and removeAll take no params.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "localPush" ability: the typed calls its implementation answers.
 */
abstract class AbsLocalPushAbility : AbsAbilityLifecycle() {
    abstract fun checkAuthority(context: IAbilityContext, callback: ILocalPushEvents)

    abstract fun add(context: IAbilityContext, params: LocalPushParams, callback: ILocalPushEvents)

    /**
     * remove and check share LocalPushSimpleLocalPushParams, which is a different type from the
     * LocalPushParams that add takes.
     */
    abstract fun remove(context: IAbilityContext, params: LocalPushSimpleLocalPushParams, callback: ILocalPushEvents)

    abstract fun check(context: IAbilityContext, params: LocalPushSimpleLocalPushParams, callback: ILocalPushEvents)

    abstract fun removeAll(context: IAbilityContext, callback: ILocalPushEvents)
}
//endregion
