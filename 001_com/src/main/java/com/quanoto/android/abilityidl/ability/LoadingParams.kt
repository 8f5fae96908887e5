/*
 * Holds a loading message and style read from a string-keyed map.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable
import kotlin.jvm.JvmStatic

class LoadingParams : Serializable {
    /**
     * Public Java field; style, by contrast, keeps Kotlin accessors.
     */
    @JvmField var message: String? = null
    var style: String? = null

    private constructor()

    constructor(data: Map<String, Any?>) {
        // 给每个字段赋初值
        this.message = MegaUtils.getStringValueOrDefault(data, "message", null)
        // Style passes through LoadingStyle.cast2Enum, so only an exact LIGHT or DARK survives;
        // "light" or "BLUE" becomes null.
        this.style = LoadingStyle.cast2Enum(MegaUtils.getStringValueOrDefault(data, "style", null))
    }

    companion object {
        @JvmStatic
        fun createInstanceOrNull(): LoadingParams {
            return LoadingParams()
        }

        @JvmStatic
        fun deserialize(params: Map<String, Any?>): LoadingParams {
            return LoadingParams(params)
        }
    }

}
