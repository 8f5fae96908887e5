package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * A pop-up page: its address, id, what it is given (content), its look (popConfig) and business id.
 */
class StdPopURLPopParams private constructor() : Serializable {
    @JvmField var url: String = ""
    @JvmField var popId: String = ""
    @JvmField var content: Map<String, Any?>? = null
    @JvmField var popConfig: StdPopConfig? = null
    @JvmField var bizId: String? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        url = MegaUtils.getStringValueOrDefault(data, "url", null) ?: throw RuntimeException("url 参数必传！")
        popId = MegaUtils.getStringValueOrDefault(data, "popId", null) ?: throw RuntimeException("popId 参数必传！")
        content = MegaUtils.getMapValueOrDefault(data, "content")
        popConfig = (data["popConfig"] as? StdPopConfig) ?: MegaUtils.getMapValueOrDefault(data, "popConfig")?.let { StdPopConfig(it) }
        bizId = MegaUtils.getStringValueOrDefault(data, "bizId", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): StdPopURLPopParams = StdPopURLPopParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(url: String, popId: String): StdPopURLPopParams? {
            return StdPopURLPopParams().also {
                it.url = url
                it.popId = popId
            }
        }
    }
}
