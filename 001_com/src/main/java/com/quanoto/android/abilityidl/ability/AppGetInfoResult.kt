package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * The app: version, device and install ids, whether it is in front, target SDK and environment.
 */
class AppGetInfoResult : IAbilityResult, Serializable {
    @JvmField var version: String? = null
    @JvmField var utdid: String? = null
    @JvmField var ttid: String? = null
    @JvmField var isForeground: Boolean? = null
    @JvmField var targetSDKVersion: Int? = null
    @JvmField var env: String? = null
    @JvmField var buildEnv: String? = null
}
