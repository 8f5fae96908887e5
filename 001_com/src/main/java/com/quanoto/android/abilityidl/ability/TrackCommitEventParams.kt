/*
 * Typed parameters for the commitEvent call, read from the call's map by key. No field is
 * required: each string read passes null as its default, and this constructor throws nothing of
 * its own.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * A tracked event: its name, page and arguments.
 */
class TrackCommitEventParams private constructor() : Serializable {
    @JvmField var event: String? = null
    @JvmField var pageName: String? = null
    @JvmField var args: Map<String, Any?>? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        event = MegaUtils.getStringValueOrDefault(data, "event", null)
        pageName = MegaUtils.getStringValueOrDefault(data, "pageName", null)
        args = MegaUtils.getMapValueOrDefault(data, "args")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): TrackCommitEventParams = TrackCommitEventParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(event: String): TrackCommitEventParams? {
            // The private constructor leaves pageName and args null, so only event is set.
            return TrackCommitEventParams().also {
                it.event = event
            }
        }
    }
}
