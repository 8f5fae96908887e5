/*
 * Carries the clipboard text delivered to onSuccess; it may be null.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

public class ClipboardGetSuccessResult(): IAbilityResult {

    @JvmField
    public var result: String? = null
}
