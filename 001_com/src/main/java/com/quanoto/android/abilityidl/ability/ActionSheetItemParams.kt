/*
 * Holds one action sheet row. It is filled either from a raw map, with each key read using a null
 * default, or through createInstanceOrNull with only the title set.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * One row of an action sheet.
 */
class ActionSheetItemParams private constructor() : Serializable {
    @JvmField var title: String? = null
    @JvmField var subtitle: String? = null
    @JvmField var icon: String? = null
    @JvmField var iconText: String? = null
    @JvmField var isShowRightArrow: Boolean? = null

    /**
     * No field is required: each read passes null as its default, and none is checked afterwards.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        title = MegaUtils.getStringValueOrDefault(data, "title", null)
        subtitle = MegaUtils.getStringValueOrDefault(data, "subtitle", null)
        icon = MegaUtils.getStringValueOrDefault(data, "icon", null)
        iconText = MegaUtils.getStringValueOrDefault(data, "iconText", null)
        isShowRightArrow = MegaUtils.getBooleanValueOrDefault(data, "isShowRightArrow", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): ActionSheetItemParams = ActionSheetItemParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(title: String): ActionSheetItemParams? {
            // Uses the private no-argument constructor, so subtitle, icon, iconText and
            // isShowRightArrow stay null. This path always returns an instance.
            return ActionSheetItemParams().also {
                it.title = title
            }
        }
    }
}
