package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * A permission answer: its id, whether granted, and the state of the location permissions.
 */
class PermissionResult : IAbilityResult, Serializable {
    @JvmField var id: Int? = null
    @JvmField var value: Boolean? = null
    @JvmField var COARSE_LOCATION: String? = null
    @JvmField var FINE_LOCATION: String? = null
}
