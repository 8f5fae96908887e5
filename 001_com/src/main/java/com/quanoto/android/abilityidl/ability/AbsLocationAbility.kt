package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "location" ability: the typed calls its implementation answers.
 */
abstract class AbsLocationAbility : AbsAbilityLifecycle() {
    /**
     * Locates the device; the position comes back through callback.
     */
    abstract fun request(context: IAbilityContext, params: LocationRequestLocationParams, callback: ILocationRequestLocationEvents)

    /**
     * The last known position, without locating again.
     */
    abstract fun getCache(context: IAbilityContext): Result<LocationData, ErrorResult>
}
//endregion
