/*
 * Holds an action sheet request built either from a raw map or through createInstanceOrNull.
 * itemList has a non-null type and starts as an empty mutable list.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * An action sheet: its title, its rows and the cancel button text.
 */
class ActionSheetShowParams private constructor() : Serializable {
    @JvmField var title: String? = null
    @JvmField var itemList: MutableList<ActionSheetItemParams> = ArrayList()
    @JvmField var cancelText: String? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        title = MegaUtils.getStringValueOrDefault(data, "title", null)
        // Entries that are already typed are kept, maps become rows, and anything else, including
        // null, is dropped; a null list gives an empty one. For example, [{title: A}, 5, null]
        // yields one row.
        itemList = (MegaUtils.getListValueOrDefault(data, "itemList") ?: emptyList()).mapNotNull { item ->
            item as? ActionSheetItemParams ?: (item as? Map<String, Any?>)?.let { ActionSheetItemParams(it) }
        }.toMutableList()
        cancelText = MegaUtils.getStringValueOrDefault(data, "cancelText", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): ActionSheetShowParams = ActionSheetShowParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(title: String, itemList: List<ActionSheetItemParams>): ActionSheetShowParams? {
            return ActionSheetShowParams().also {
                it.title = title
                // Copies the caller's list, so later changes to that list do not alter this
                // object.
                it.itemList = itemList.toMutableList()
            }
        }
    }
}
