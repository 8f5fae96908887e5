/*
 * Failure payload of a picture search, sent to the callback as JSON tagged onFailure.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

/**
 * 图搜失败后返回
 */

class ScanMaxPicSearchFailure : IAbilityResult {

    @JvmField
    var msg: String? = null

}
