/*
 * A plain data holder for one conversation entry, listed in IMConversationResult.dataList. Every
 * field is nullable and starts as null, and the two maps are passed through unchanged.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class IMConversationItem : IAbilityResult {
    /**
     * 会话ID
     */
    @JvmField
    var id: String? = null

    /**
     * 会话标题
     */
    @JvmField
    var title: String? = null

    /**
     * 头像路径
     */
    @JvmField
    var iconPath: String? = null

    /**
     * 会话类型，true群聊，false单聊
     */
    @JvmField
    var isGroup: Boolean? = null

    /**
     * 未读消息数
     */
    @JvmField
    var unRead: Int? = null

    /**
     * 会话ID
     */
    @JvmField
    var conversationId: String? = null

    /**
     * 其他参数，用于直接透传
     */
    @JvmField
    var extMap: Map<String, Any>? = null

    /**
     * 用户信息，用于直接透传
     */
    @JvmField
    var userMap: Map<String, Any>? = null
}
