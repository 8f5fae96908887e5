/*
 * Payload of the onComplete event; the upload wrapper sends it as a JSON object.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * The uploaded file address.
 */
class UploadServiceCompleteResult : IAbilityResult, Serializable {
    @JvmField var path: String? = null
}
