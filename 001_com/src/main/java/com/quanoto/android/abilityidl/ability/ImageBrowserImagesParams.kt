package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * The pictures to browse and the one to start at.
 */
class ImageBrowserImagesParams private constructor() : Serializable {
    @JvmField var pics: List<String>? = null
    @JvmField var index: Int = 0

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        pics = MegaUtils.getListValueOrDefault(data, "pics")?.map { it.toString() }
        index = MegaUtils.getIntValueOrDefault(data, "index", null) ?: 0
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): ImageBrowserImagesParams = ImageBrowserImagesParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(pics: List<String>): ImageBrowserImagesParams? {
            return ImageBrowserImagesParams().also {
                it.pics = pics
            }
        }
    }
}
