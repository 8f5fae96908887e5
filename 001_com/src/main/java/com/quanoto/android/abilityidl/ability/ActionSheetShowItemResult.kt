/*
 * Carries the chosen row back to the caller. It has the same five fields as ActionSheetItemParams,
 * each nullable and unset until an implementation fills it.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * The row the user chose.
 */
class ActionSheetShowItemResult : IAbilityResult, Serializable {
    @JvmField var title: String? = null
    @JvmField var subtitle: String? = null
    @JvmField var icon: String? = null
    @JvmField var iconText: String? = null
    @JvmField var isShowRightArrow: Boolean? = null
}
