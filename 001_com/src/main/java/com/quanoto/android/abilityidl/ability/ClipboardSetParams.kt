/*
 * Builds params for the clipboard set API, where value is required.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

public class ClipboardSetParams private constructor(): Serializable {

    @JvmField
    public var value: String = ""

    public constructor(data: Map<String, Any?>?) : this() {

        // When no string value is obtained, the constructor throws, and ClipboardAbilityWrapper
        // reports this as a params-invalid error.
        this.value = MegaUtils.getStringValueOrDefault(data, "value", null) ?: throw RuntimeException("value 参数必传！")
    }

    public companion object {

        @JvmStatic
        public fun createInstanceOrNull(value: String): ClipboardSetParams? {
            return ClipboardSetParams().also {
                it.value = value
            }
        }

        @JvmStatic
        public fun deserialize(params: Map<String, Any?>): ClipboardSetParams {
            return ClipboardSetParams(params)
        }
    }
}
