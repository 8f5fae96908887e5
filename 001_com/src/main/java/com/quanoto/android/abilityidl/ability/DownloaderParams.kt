package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * A download: the target folder, the address, an optional file name, expected size and MD5.
 */
class DownloaderParams private constructor() : Serializable {
    @JvmField var path: String = ""
    @JvmField var url: String = ""
    @JvmField var name: String? = null
    @JvmField var size: Long? = null
    @JvmField var md5: String? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        path = MegaUtils.getStringValueOrDefault(data, "path", null) ?: throw RuntimeException("path 参数必传！")
        url = MegaUtils.getStringValueOrDefault(data, "url", null) ?: throw RuntimeException("url 参数必传！")
        name = MegaUtils.getStringValueOrDefault(data, "name", null)
        size = MegaUtils.getLongValueOrDefault(data, "size", null)
        md5 = MegaUtils.getStringValueOrDefault(data, "md5", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): DownloaderParams = DownloaderParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(path: String, url: String): DownloaderParams? {
            return DownloaderParams().also {
                it.path = path
                it.url = url
            }
        }
    }
}
