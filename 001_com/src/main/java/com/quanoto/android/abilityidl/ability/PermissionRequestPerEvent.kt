package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * The answer to a permission request: its id, whether granted, and each permission's state.
 */
class PermissionRequestPerEvent : IAbilityResult, Serializable {
    @JvmField var id: Int? = null
    @JvmField var value: Boolean? = null
    @JvmField var result: Map<String, Any?>? = null
}
