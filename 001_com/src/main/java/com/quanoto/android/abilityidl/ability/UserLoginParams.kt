/*
 * Reads login options from the raw params map; UserAbilityWrapper builds it before calling login.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable
import kotlin.jvm.JvmStatic

public class UserLoginParams private constructor() : Serializable {

    @JvmField
    public var autoLoginOnly: Boolean? = null

    public constructor(param: Map<String, Any?>) : this() {
        // With a null default, autoLoginOnly stays null when no value is produced, keeping absent
        // distinct from false.
        this.autoLoginOnly = MegaUtils.getBooleanValueOrDefault(param, "autoLoginOnly", null)
    }

    public companion object {

        @JvmStatic
        public fun createInstanceOrNull(): UserLoginParams? {
            return UserLoginParams()
        }

        @JvmStatic
        public fun deserialize(param: Map<String, Any?>): UserLoginParams {
            return UserLoginParams(param)
        }
    }
}
