/*
 * Holds one optional content string read from a string-keyed parameter map, with null as the
 * fallback when it is not found.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable
import kotlin.jvm.JvmStatic

class KeyCodeParseParams : Serializable {
    var content: String? = null

    private constructor()

    constructor(data: Map<String, Any?>) {
        // 给每个字段赋初值
        this.content = MegaUtils.getStringValueOrDefault(data, "content", null)
    }

    companion object {
        @JvmStatic
        fun createInstanceOrNull(): KeyCodeParseParams {
            // Uses the private constructor, so the returned instance is non-null with content left
            // null.
            return KeyCodeParseParams()
        }

        @JvmStatic
        fun deserialize(params: Map<String, Any?>): KeyCodeParseParams {
            return KeyCodeParseParams(params)
        }
    }

}
