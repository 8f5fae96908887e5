/*
 * Reads the images to compress and a quality from a call's map; quality is required and sources is
 * optional.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * Images to compress and the quality (0 to 100).
 */
class PhotoCompressImageParams private constructor() : Serializable {
    @JvmField var sources: List<String>? = null
    @JvmField var quality: Int = 0

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        // Elements are kept in string form; with no list the field stays null.
        sources = MegaUtils.getListValueOrDefault(data, "sources")?.map { it.toString() }
        // A missing quality throws, which the wrapper returns as params-invalid; a present value
        // is stored as read.
        quality = MegaUtils.getIntValueOrDefault(data, "quality", null) ?: throw RuntimeException("quality 参数必传！")
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): PhotoCompressImageParams = PhotoCompressImageParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(sources: List<String>, quality: Int): PhotoCompressImageParams? {
            // Always returns a new instance with both fields set.
            return PhotoCompressImageParams().also {
                it.sources = sources
                it.quality = quality
            }
        }
    }
}
