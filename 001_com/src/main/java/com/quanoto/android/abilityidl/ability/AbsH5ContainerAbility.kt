package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "H5Container" ability: the typed calls its implementation answers.
 */
abstract class AbsH5ContainerAbility : AbsAbilityLifecycle() {
    /**
     * Turns pull-to-refresh of the calling web page on or off.
     */
    abstract fun enableRefresh(context: IAbilityContext, params: H5ContainerEnableParams): Result<Any, ErrorResult>
}
//endregion
