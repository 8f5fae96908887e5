package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * The player status: current time and duration.
 */
class AudioContextStatusInfo : IAbilityResult, Serializable {
    @JvmField var currentTime: Double? = null
    @JvmField var duration: Double? = null
}
