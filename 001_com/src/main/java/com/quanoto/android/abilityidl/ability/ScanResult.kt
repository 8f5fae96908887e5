/*
 * Carries a scan's code value as an IAbilityResult; codeResult starts out null.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class ScanResult : IAbilityResult {

    /**
     * 扫码结果
     */
    @JvmField var codeResult: String? =null


}
