package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * The player status: current time and duration (milliseconds).
 */
class AudioContextStatusInfo : IAbilityResult, Serializable {
    @JvmField var currentTime: Int? = null
    @JvmField var duration: Int? = null
}
