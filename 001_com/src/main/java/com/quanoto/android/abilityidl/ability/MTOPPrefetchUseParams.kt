/*
 * Carries one switch, ignorePrefetch, read from an untyped map through MegaUtils with false as its
 * default; the companion factories build it either from such a map or with the field default only.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class MTOPPrefetchUseParams private constructor() : Serializable {
    /**
     * 是否忽略预加载
     *
     * - 用于在支持预加载的请求上控制本次请求是否开启预加载
     * - 默认不关闭预加载
     */
    @JvmField
    var ignorePrefetch: Boolean = false

    constructor(data: Map<String, Any?>?) : this() {
        // The elvis keeps the field false if the helper yields null.
        ignorePrefetch = MegaUtils.getBooleanValueOrDefault(data, "ignorePrefetch", false) ?: false
    }

    companion object {
        @JvmStatic
        fun deserialize(params: Map<String, Any?>): MTOPPrefetchUseParams {
            return MTOPPrefetchUseParams(params)
        }

        @JvmStatic
        fun createInstanceOrNull(): MTOPPrefetchUseParams {
            return MTOPPrefetchUseParams()
        }
    }
}
