/*
 * Turns a loosely typed parameter map into the fields that sendLog reads, and reports each string
 * key that is absent with null as the default. The wrapper's "sendLog" branch calls the map
 * constructor and turns any exception it throws into a params-invalid error.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * What sendLog writes: level, module, message, the sinks (log types) and an optional stack.
 */
class ALoggerLogParams private constructor() : Serializable {
    @JvmField var loglevel: String? = null
    @JvmField var module: String? = null
    @JvmField var message: String? = null
    @JvmField var logType: List<Int>? = null
    @JvmField var stackTrace: List<String>? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        loglevel = MegaUtils.getStringValueOrDefault(data, "loglevel", null)
        module = MegaUtils.getStringValueOrDefault(data, "module", null)
        message = MegaUtils.getStringValueOrDefault(data, "message", null)
        // Each Number is truncated to Int, and any other item is parsed from its text; items that
        // give no Int are dropped. For example, [3, "5", "x", 2.7] becomes [3, 5, 2], and "5.0" is
        // dropped because toIntOrNull rejects it.
        logType = MegaUtils.getListValueOrDefault(data, "logType")?.mapNotNull { (it as? Number)?.toInt() ?: it.toString().toIntOrNull() }
        // Every item is kept, turned into its text.
        stackTrace = MegaUtils.getListValueOrDefault(data, "stackTrace")?.map { it.toString() }
    }

    companion object {
        /**
         * A static entry point for Java callers that does the same work as the map constructor.
         */
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): ALoggerLogParams = ALoggerLogParams(data)
    }
}
