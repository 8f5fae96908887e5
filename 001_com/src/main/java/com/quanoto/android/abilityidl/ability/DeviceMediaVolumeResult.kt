package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * The media volume after a change (0 to 1).
 */
class DeviceMediaVolumeResult : IAbilityResult, Serializable {
    @JvmField var volume: Double? = null
}
