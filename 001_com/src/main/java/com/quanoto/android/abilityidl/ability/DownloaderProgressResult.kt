/*
 * Sent with each onProgress ongoing result while the download runs.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * Download progress (0 to 100).
 */
class DownloaderProgressResult : IAbilityResult, Serializable {
    @JvmField var progress: Double? = null
}
