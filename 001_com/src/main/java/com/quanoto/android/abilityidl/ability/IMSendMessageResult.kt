/*
 * Payload for sendMessage's "onSuccess" event, holding its result code.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class IMSendMessageResult : IAbilityResult {
    /**
     * 发送消息结果情况
     */
    @JvmField
    var codeResult: String? = null
}
