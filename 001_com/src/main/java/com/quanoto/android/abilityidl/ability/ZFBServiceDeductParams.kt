/*
 * Reads the single signParams string for callDeduct from the raw params map.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable
import kotlin.jvm.JvmStatic

public class ZFBServiceDeductParams private constructor() : Serializable {

    @JvmField
    public var signParams: String? = null

    public constructor(param: Map<String, Any?>) : this() {
        // The default is null, so signParams stays null when no value is produced.
        this.signParams = MegaUtils.getStringValueOrDefault(param, "signParams", null)
    }

    public companion object {

        @JvmStatic
        public fun createInstanceOrNull(): ZFBServiceDeductParams? {
            return ZFBServiceDeductParams()
        }

        @JvmStatic
        public fun deserialize(param: Map<String, Any?>): ZFBServiceDeductParams {
            return ZFBServiceDeductParams(param)
        }
    }
}
