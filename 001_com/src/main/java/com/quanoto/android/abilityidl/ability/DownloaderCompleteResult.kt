/*
 * Where the finished download was written; sent with the onComplete finish result.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * The downloaded file.
 */
class DownloaderCompleteResult : IAbilityResult, Serializable {
    @JvmField var path: String? = null
}
