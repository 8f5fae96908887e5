/*
 * Carries the message sent back with saveAllImage's "onFailure" event.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * Why saving failed.
 */
class SaveAllImagesaveFailure : IAbilityResult, Serializable {
    @JvmField var msg: String? = null
}
