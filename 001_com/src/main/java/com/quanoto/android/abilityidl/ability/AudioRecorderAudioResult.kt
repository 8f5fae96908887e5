package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * A finished recording: its length, local file and uploaded address.
 */
class AudioRecorderAudioResult : IAbilityResult, Serializable {
    @JvmField var duration: Double? = null
    @JvmField var localPath: String? = null
    @JvmField var ossUrl: String? = null
}
