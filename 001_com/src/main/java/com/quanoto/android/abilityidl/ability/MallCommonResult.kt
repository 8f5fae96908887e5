/*
 * Carries a single nullable success flag as an ability result.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

/**
 * @property result 是否成功
 */
class MallCommonResult : IAbilityResult{
    @JvmField
    var result: Boolean? = null
}
