/*
 * Declares the Router calls that change the page stack, plus one synchronous read. The six stack
 * calls are asynchronous and report through a plain IAbilityCallback. pushPage, replacePage and
 * resetToPage share RouterPushPageParams, while popPage, popToRoot and closeApp take no params.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "Router" ability: the typed calls its implementation answers.
 */
abstract class AbsRouterAbility : AbsAbilityLifecycle() {
    abstract fun pushPage(context: IAbilityContext, params: RouterPushPageParams, callback: IAbilityCallback)

    abstract fun popPage(context: IAbilityContext, callback: IAbilityCallback)

    abstract fun popToRoot(context: IAbilityContext, callback: IAbilityCallback)

    abstract fun closeApp(context: IAbilityContext, callback: IAbilityCallback)

    abstract fun replacePage(context: IAbilityContext, params: RouterPushPageParams, callback: IAbilityCallback)

    abstract fun resetToPage(context: IAbilityContext, params: RouterPushPageParams, callback: IAbilityCallback)

    /**
     * The only synchronous call in this class. Both the Result data and the values inside the map
     * may be null, so a caller must check each.
     */
    abstract fun getPageProps(context: IAbilityContext): Result<Map<String, Any?>?, ErrorResult>
}
//endregion
