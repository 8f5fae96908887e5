/*
 * One page of conversations. nextSeq is the sequence number to send as
 * IMQueryConversationParams.nextSeq for the next page.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class IMConversationResult : IAbilityResult {
    /**
     * 列表
     */
    @JvmField
    var dataList: List<IMConversationItem>? = null

    /**
     * 是否请求完毕
     */
    @JvmField
    var isFinish: Boolean? = null

    /**
     * 下一页序号
     */
    @JvmField
    var nextSeq: Long? = null
}
