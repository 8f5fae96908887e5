/*
 * Payload of the "onClose" event that showWithAsync sends through finishCallback.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * How the toast closed.
 */
class ToastCloseResult : IAbilityResult, Serializable {
    @JvmField var isTrusted: Boolean? = null
}
