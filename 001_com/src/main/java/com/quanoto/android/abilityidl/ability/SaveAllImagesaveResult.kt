/*
 * Carries the payload sent back with saveAllImage's "onSuccess" event.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * The outcome of saving.
 */
class SaveAllImagesaveResult : IAbilityResult, Serializable {
    @JvmField var codeResult: String? = null
}
