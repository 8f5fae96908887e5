/*
 * Declares the abstract calls a share panel implementation must supply. Opening the panel and
 * listing platforms both report back later through their event callbacks, while the share key
 * comes back directly as a Result.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "sharePannel" ability: the typed calls its implementation answers.
 */
abstract class AbsSharePannelAbility : AbsAbilityLifecycle() {
    abstract fun open(context: IAbilityContext, params: SharePannelOpenParams, callback: ISharePannelOpenEvents)

    abstract fun getShareKey(context: IAbilityContext): Result<String, ErrorResult>

    abstract fun getPlatforms(context: IAbilityContext, callback: ISharePannelPlatformEvents)
}
//endregion
