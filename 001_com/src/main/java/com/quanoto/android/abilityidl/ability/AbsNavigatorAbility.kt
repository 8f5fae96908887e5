package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "navigator" ability: the typed calls its implementation answers.
 */
abstract class AbsNavigatorAbility : AbsAbilityLifecycle() {
    abstract fun openURL(context: IAbilityContext, params: NavigatorOpenURLParams, callback: INavigatorActionEvents)

    abstract fun close(context: IAbilityContext, params: NavigatorCloseParams, callback: INavigatorActionEvents)

    abstract fun replace(context: IAbilityContext, params: NavigatorOpenURLParams, callback: INavigatorActionEvents)

    /**
     * Whether the page handles the back key itself.
     */
    abstract fun manualBack(context: IAbilityContext, params: NavigatorManualBackParams): Result<Any, ErrorResult>
}
//endregion
