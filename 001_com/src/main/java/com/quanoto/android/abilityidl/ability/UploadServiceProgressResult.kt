/*
 * Payload of each onProgress event; the upload wrapper sends it as an ongoing, not final, result.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * Upload progress (0 to 100).
 */
class UploadServiceProgressResult : IAbilityResult, Serializable {
    @JvmField var progress: Double? = null
}
