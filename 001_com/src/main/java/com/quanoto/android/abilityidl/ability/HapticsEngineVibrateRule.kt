package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * Built either empty or from a key-value map. Every field is nullable, so a partly filled map
 * still yields an instance.
 */
class HapticsEngineVibrateRule private constructor() : Serializable {
    /**
     * Type of vibration.
     */
    var type: String? = null

    /**
     * Time offset of the event relative to the start of the pattern.
     */
    var relativeTime: Double? = null

    /**
     * Intensity of the haptic event.
     */
    var intensity: Double? = null

    /**
     * Sharpness of the haptic event.
     */
    var sharpness: Double? = null

    /**
     * Duration of the haptic event.
     */
    var duration: Double? = null

    /**
     * Each key is read with null as its default, so a missing key leaves that field null.
     */
    constructor(data: Map<String, Any?>) : this() {
        this.type = MegaUtils.getStringValueOrDefault(data, "type", null)
        this.relativeTime = MegaUtils.getDoubleValueOrDefault(data, "relativeTime", null)
        this.intensity = MegaUtils.getDoubleValueOrDefault(data, "intensity", null)
        this.sharpness = MegaUtils.getDoubleValueOrDefault(data, "sharpness", null)
        this.duration = MegaUtils.getDoubleValueOrDefault(data, "duration", null)
    }

    companion object {

        @JvmStatic
        fun deserialize(params: Map<String, Any?>): HapticsEngineVibrateRule {
            return HapticsEngineVibrateRule(params)
        }

        /**
         * Always returns a new empty instance and never returns null.
         */
        @JvmStatic
        fun createInstanceOrNull(): HapticsEngineVibrateRule {
            return HapticsEngineVibrateRule()
        }
    }
}
