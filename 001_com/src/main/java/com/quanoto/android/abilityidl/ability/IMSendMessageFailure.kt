/*
 * Payload for sendMessage's "onFailure" event, holding its message.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class IMSendMessageFailure : IAbilityResult {
    /**
     * 错误信息
     */
    @JvmField
    var msg: String? = null
}
