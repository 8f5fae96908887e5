package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * A play-time update: current time and duration.
 */
class AudioContextTimeUpdateInfo : IAbilityResult, Serializable {
    @JvmField var currentTime: Double? = null
    @JvmField var duration: Double? = null
}
