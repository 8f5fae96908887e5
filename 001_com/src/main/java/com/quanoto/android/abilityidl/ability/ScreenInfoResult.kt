package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * The screen: size in pixels and density.
 */
class ScreenInfoResult : IAbilityResult, Serializable {
    @JvmField var width: Int? = null
    @JvmField var height: Int? = null
    @JvmField var density: Double? = null
}
