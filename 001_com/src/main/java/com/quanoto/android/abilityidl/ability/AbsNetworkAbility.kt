package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "Network" ability: the typed calls its implementation answers.
 */
abstract class AbsNetworkAbility : AbsAbilityLifecycle() {
    /**
     * Reports every change of the network status to callback until [unsetListener] with the same key.
     */
    abstract fun addStatusChangeListener(context: IAbilityContext, params: NetworkListenerInfo, callback: INetworkListener)

    abstract fun unsetListener(context: IAbilityContext, params: NetworkListenerInfo): Result<Any, ErrorResult>

    abstract fun getNetworkStatus(context: IAbilityContext): Result<NetworkStatus, ErrorResult>
}
//endregion
