/*
 * Reads the scope for aliRealNameAuthV2 from the raw params map and keeps it non-null.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable
import kotlin.jvm.JvmStatic

public class ZFBServiceRealNameParams private constructor() : Serializable {

    @JvmField
    public var scope: String = "auth_user"

    public constructor(param: Map<String, Any?>) : this() {
        val optionalValue = MegaUtils.getStringValueOrDefault(param, "scope", "auth_user")
        // Whether the lookup yields the default or null, scope ends as "auth_user", so it is never
        // null.
        scope = optionalValue ?: "auth_user"
    }

    public companion object {

        @JvmStatic
        public fun createInstanceOrNull(): ZFBServiceRealNameParams? {
            return ZFBServiceRealNameParams()
        }

        @JvmStatic
        public fun deserialize(param: Map<String, Any?>): ZFBServiceRealNameParams {
            return ZFBServiceRealNameParams(param)
        }
    }
}
