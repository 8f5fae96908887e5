package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * How long to record at most (seconds).
 */
class AudioRecorderRecordParams private constructor() : Serializable {
    @JvmField var duration: Int = 0

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        duration = MegaUtils.getIntValueOrDefault(data, "duration", null) ?: throw RuntimeException("duration 参数必传！")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): AudioRecorderRecordParams = AudioRecorderRecordParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(duration: Int): AudioRecorderRecordParams? {
            return AudioRecorderRecordParams().also {
                it.duration = duration
            }
        }
    }
}
