package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * A play-time update: current time and duration (milliseconds).
 */
class AudioContextTimeUpdateInfo : IAbilityResult, Serializable {
    @JvmField var currentTime: Int? = null
    @JvmField var duration: Int? = null
}
