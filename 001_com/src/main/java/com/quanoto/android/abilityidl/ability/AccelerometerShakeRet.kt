package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * A shake of the device.
 */
class AccelerometerShakeRet : IAbilityResult, Serializable {
    @JvmField var shake: Boolean? = null
}
