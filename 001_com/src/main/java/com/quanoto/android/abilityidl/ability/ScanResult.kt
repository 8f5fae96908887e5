package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

/**
 * codeResult stays null until a caller assigns it.
 */
class ScanResult : IAbilityResult {

    /**
     * 扫码结果
     */
    var codeResult: String? =null


}
