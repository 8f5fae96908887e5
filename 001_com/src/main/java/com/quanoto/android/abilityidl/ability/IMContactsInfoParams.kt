/*
 * Holds the contact payload exchanged with the IM ability. The map constructor requires userId and
 * reads userName as optional. The wrapper uses it both as the params of changeContactsInfo and as
 * the event payload of listenContactChange.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import com.alibaba.ability.result.IAbilityResult

class IMContactsInfoParams: IAbilityResult {
    companion object {
        /**
         * 反序列化数据
         */
        @JvmStatic
        fun deserialize(params: Map<String, Any?>): IMContactsInfoParams {
            // Delegates to the map constructor, so a missing userId throws here as well.
            return IMContactsInfoParams(params)
        }

        /**
         * 如果是嵌套类型，你需要提供创建嵌套类型对象的方法
         */
        @JvmStatic
        fun createInstanceOrNull(userId: String): IMContactsInfoParams {
            // Goes through the private no-arg constructor, so nothing is validated and userName
            // stays null.
            val result = IMContactsInfoParams()
            result.userId = userId
            return result
        }
    }

    private constructor()

    constructor(params: Map<String, Any?>) {
        // A null from MegaUtils for userId aborts construction with a RuntimeException. The
        // wrapper turns that into paramsInvalid.
        this.userId = MegaUtils.getStringValueOrDefault(params, "userId", null) ?: throw RuntimeException("userId 参数必传！")
        this.userName = MegaUtils.getStringValueOrDefault(params, "userName", null)
    }

    /**
     * 用户ID
     */
    @JvmField
    var userId: String = ""

    /**
     * 用户名称
     */
    @JvmField
    var userName: String? = null
}
