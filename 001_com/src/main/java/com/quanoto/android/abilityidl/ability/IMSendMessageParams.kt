/*
 * Parameters for sendMessage. The map constructor requires receiverUserID and messageContent and
 * throws RuntimeException when either is missing. messageContentMap is optional. messageType is
 * validated through IMMessageType.cast2Enum, so it is always text or custom. The factory sets only
 * the two required fields and leaves the others at their defaults.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class IMSendMessageParams: Serializable {
    companion object {
        /**
         * 反序列化数据
         */
        @JvmStatic
        fun deserialize(params: Map<String, Any?>): IMSendMessageParams {
            return IMSendMessageParams(params)
        }

        /**
         * 如果是嵌套类型，你需要提供创建嵌套类型对象的方法
         */
        @JvmStatic
        fun createInstanceOrNull(receiverUserID: String, messageContent: String): IMSendMessageParams {
            val result = IMSendMessageParams()
            result.receiverUserID = receiverUserID
            result.messageContent = messageContent
            return result
        }
    }

    private constructor()

    constructor(params: Map<String, Any?>) {
        // receiverUserID is checked before messageContent, so only the first missing key is
        // reported.
        this.receiverUserID = MegaUtils.getStringValueOrDefault(params, "receiverUserID", null) ?: throw RuntimeException("receiverUserID 参数必传！")
        this.messageContent = MegaUtils.getStringValueOrDefault(params, "messageContent", null) ?: throw RuntimeException("messageContent 参数必传！")
        // No default is given, so an absent map leaves the field null.
        this.messageContentMap = MegaUtils.getMapValueOrDefault(params, "messageContentMap")
        // An absent type defaults to "text". An unrecognized value such as "image" makes cast2Enum
        // return null, which also falls back to "text" without an error.
        this.messageType = IMMessageType.cast2Enum(MegaUtils.getStringValueOrDefault(params, "messageType", IMMessageType.text)) ?: IMMessageType.text
    }

    /**
     * 要发送给哪个用户
     */
    @JvmField
    var receiverUserID: String = ""

    /**
     * 消息文字内容
     */
    @JvmField
    var messageContent: String = ""

    /**
     * 业务消息扩展内容
     */
    @JvmField
    var messageContentMap: Map<String, Any>? = null

    /**
     * 消息类型
     */
    @JvmField
    var messageType: String = IMMessageType.text
}
