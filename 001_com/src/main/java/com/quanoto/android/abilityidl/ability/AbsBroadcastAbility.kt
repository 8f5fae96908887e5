package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "broadcast" ability: the typed calls its implementation answers.
 */
abstract class AbsBroadcastAbility : AbsAbilityLifecycle() {
    /**
     * Listens for an event; every event of that name comes back through callback.
     */
    abstract fun addEventListener(context: IAbilityContext, params: BroadcastAddEventListenerParams, callback: IBroadcastEvents)

    abstract fun removeEventListener(context: IAbilityContext, params: BroadcastRemoveEventParams, callback: IAbilityCallback)

    abstract fun dispatchEvent(context: IAbilityContext, params: BroadcastDispatchEventParams, callback: IAbilityCallback)
}
//endregion
