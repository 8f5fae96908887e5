/*
 * An IAbilityResult, so it can travel as a result payload; each of the four insets stays null
 * until it is set.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * The safe area insets in pixels.
 */
class ScreenSafeAreaParams : IAbilityResult, Serializable {
    @JvmField var top: Int? = null
    @JvmField var bottom: Int? = null
    @JvmField var left: Int? = null
    @JvmField var right: Int? = null
}
