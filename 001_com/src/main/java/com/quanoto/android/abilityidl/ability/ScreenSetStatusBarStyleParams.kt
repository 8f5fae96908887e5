package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * The status bar style (light or dark).
 */
class ScreenSetStatusBarStyleParams private constructor() : Serializable {
    @JvmField var statusBarStyle: String = ""

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        statusBarStyle = MegaUtils.getStringValueOrDefault(data, "statusBarStyle", null) ?: throw RuntimeException("statusBarStyle 参数必传！")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): ScreenSetStatusBarStyleParams = ScreenSetStatusBarStyleParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(statusBarStyle: String): ScreenSetStatusBarStyleParams? {
            return ScreenSetStatusBarStyleParams().also {
                it.statusBarStyle = statusBarStyle
            }
        }
    }
}
