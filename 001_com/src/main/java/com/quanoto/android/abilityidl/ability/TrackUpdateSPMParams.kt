package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * The current spm value.
 */
class TrackUpdateSPMParams private constructor() : Serializable {
    @JvmField var curSPM: String? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        curSPM = MegaUtils.getStringValueOrDefault(data, "curSPM", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): TrackUpdateSPMParams = TrackUpdateSPMParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(curSPM: String): TrackUpdateSPMParams? {
            return TrackUpdateSPMParams().also {
                it.curSPM = curSPM
            }
        }
    }
}
