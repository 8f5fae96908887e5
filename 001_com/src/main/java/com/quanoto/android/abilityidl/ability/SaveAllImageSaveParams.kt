/*
 * Reads three optional string fields from the raw parameter map for the save call; the wrapper
 * builds it and the implementation reads its public fields.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * What is saved: a page address, image content and the images.
 */
class SaveAllImageSaveParams private constructor() : Serializable {
    @JvmField var url: String? = null
    @JvmField var imgContent: String? = null
    @JvmField var images: String? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        // Each field uses null as its default and none is checked for presence, so this
        // constructor adds no paramsInvalid case of its own.
        url = MegaUtils.getStringValueOrDefault(data, "url", null)
        imgContent = MegaUtils.getStringValueOrDefault(data, "imgContent", null)
        images = MegaUtils.getStringValueOrDefault(data, "images", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): SaveAllImageSaveParams = SaveAllImageSaveParams(data)
    }
}
