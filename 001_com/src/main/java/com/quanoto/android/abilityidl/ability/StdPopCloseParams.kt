/*
 * Describes a request to close one pop-up by popId, with an optional result map; it is built
 * either by deserialize or directly from an id.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * 弹框容器：关闭指定的弹框。
 */
class StdPopCloseParams private constructor() : Serializable {
    /**
     * 弹框 ID
     */
    var popId: String = ""

    /**
     * 关闭时需要传输的参数
     */
    @JvmField var result: Map<String, Any?>? = null

    constructor(data: Map<String, Any?>) : this() {
        // The elvis throws RuntimeException when the lookup yields null, so a map without popId
        // fails during deserialization instead of producing an empty id.
        popId = MegaUtils.getStringValueOrDefault(data, "popId", null)
            ?: throw RuntimeException("popId 参数必传！")
        result = MegaUtils.getMapValueOrDefault(data, "result")
    }

    companion object {
        @JvmStatic
        fun deserialize(params: Map<String, Any?>): StdPopCloseParams = StdPopCloseParams(params)

        /**
         * Skips the map entirely and leaves result null.
         */
        @JvmStatic
        fun createInstanceOrNull(popId: String): StdPopCloseParams {
            val params = StdPopCloseParams()
            params.popId = popId
            return params
        }
    }
}
