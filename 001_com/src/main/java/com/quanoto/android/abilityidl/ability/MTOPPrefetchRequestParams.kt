/*
 * Holds prefetch settings read from an untyped map: an expiry value and an optional list of keys.
 * The map constructor reads both entries through MegaUtils. The private no-argument constructor
 * keeps the declared defaults. The companion exposes both paths as static factories.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class MTOPPrefetchRequestParams private constructor() : Serializable {
    /**
     * 预加载的过期时间
     *
     * - 默认 60
     */
    @JvmField
    var prefetchTimeout: Double = 60.0

    /**
     * 预加载数据的 key（MTOPData 中的 key）
     *
     * - 数组内的 key 会放入到预加载数据中
     * - 类型：数组，数组元素类型 String
     * - 非必传
     */
    @JvmField
    var whiteKeys: List<String>? = null

    constructor(data: Map<String, Any?>?) : this() {
        // The elvis repeats the 60.0 default, so the field stays non-null even if the helper
        // yields null.
        prefetchTimeout = MegaUtils.getDoubleValueOrDefault(data, "prefetchTimeout", 60.0) ?: 60.0
        run {
            val tmp = MegaUtils.getListValueOrDefault(data, "whiteKeys")
            // Each element is cast to String. A non-string element such as 3 fails the cast and is
            // rethrown as a RuntimeException, which rejects the whole map.
            whiteKeys = tmp?.map {
                try {
                    it as String
                } catch (e: Exception) {
                    throw RuntimeException("whiteKeys 参数类型错误，必须是 List<String> 类型！${e.message}")
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun deserialize(params: Map<String, Any?>): MTOPPrefetchRequestParams {
            return MTOPPrefetchRequestParams(params)
        }

        @JvmStatic
        fun createInstanceOrNull(): MTOPPrefetchRequestParams {
            // The returned instance keeps every declared default.
            return MTOPPrefetchRequestParams()
        }
    }
}
