package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import java.io.Serializable

/**
 * A browser event: the page shown after a tap, or an error text.
 */
class ImageBrowserResult : IAbilityResult, Serializable {
    @JvmField var pageChangeIndex: Int? = null
    @JvmField var errMsg: String? = null
}
