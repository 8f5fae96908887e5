/*
 * One badge count, sent with each onChange ongoing result of a listener.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * A changed badge count.
 */
class BadgeCountResult : IAbilityResult, Serializable {
    @JvmField var count: Int? = null
}
