/*
 * Payment outcome handed to IPayEvent.onComplete; the wrapper serialises both fields into the
 * FinishResult data.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class PayCompleteResult : IAbilityResult {
    // 支付结果数据
    @JvmField
    var payCompleteResult: Map<String, Any>? = null

    // 支付结果码
    @JvmField
    var statusCode: String? = null
}
