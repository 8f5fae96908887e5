/*
 * Result of queryHistory: whether history exists, plus a link for opening it.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class IMHistoryResult : IAbilityResult {
    /**
     * true有聊天记录，false没有
     */
    @JvmField
    var hasHistory: Boolean? = null

    /**
     * 打开当前聊天对象的聊天记录URL
     */
    @JvmField
    var link: String? = null
}
