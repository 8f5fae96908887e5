/*
 * Carries an update request for an existing pop-up, built from a string-keyed map through
 * deserialize. Every field is nullable and defaults to null, so a key that is not in the map
 * leaves its field null.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * 弹框容器：更新弹框的属性。
 */
class StdPopChangeSizeParams private constructor() : Serializable {
    /**
     * 弹框 id
     */
    @JvmField var popId: String? = null

    /**
     * 弹框高度
     */
    @JvmField var maxHeight: Double? = null

    /**
     * 弹框宽度
     */
    var maxWidth: Double? = null

    var matchContent: Boolean? = null

    /**
     * 是否需要动画
     */
    var animated: Boolean? = null

    /**
     * Each field is read by its key independently of the others; unlike StdPopCloseParams, a
     * missing popId is accepted here.
     */
    constructor(data: Map<String, Any?>) : this() {
        popId = MegaUtils.getStringValueOrDefault(data, "popId", null)
        maxHeight = MegaUtils.getDoubleValueOrDefault(data, "maxHeight", null)
        maxWidth = MegaUtils.getDoubleValueOrDefault(data, "maxWidth", null)
        matchContent = MegaUtils.getBooleanValueOrDefault(data, "matchContent", null)
        animated = MegaUtils.getBooleanValueOrDefault(data, "animated", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(params: Map<String, Any?>): StdPopChangeSizeParams = StdPopChangeSizeParams(params)

        /**
         * Returns a new instance with every field null; the result itself is never null.
         */
        @JvmStatic
        fun createInstanceOrNull(): StdPopChangeSizeParams = StdPopChangeSizeParams()
    }
}
