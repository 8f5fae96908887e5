/*
 * Carries the single required targetUserId. The wrapper parses it for both getIMUserInfo and
 * queryHistory. The map constructor throws RuntimeException when the key is missing, which the
 * wrapper reports as paramsInvalid. The factory sets the field without any check.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class IMQueryUserInfoParams: Serializable {
    companion object {
        /**
         * 反序列化数据
         */
        @JvmStatic
        fun deserialize(params: Map<String, Any?>): IMQueryUserInfoParams {
            return IMQueryUserInfoParams(params)
        }

        /**
         * 如果是嵌套类型，你需要提供创建嵌套类型对象的方法
         */
        @JvmStatic
        fun createInstanceOrNull(targetUserId: String): IMQueryUserInfoParams {
            // Built through the private constructor, so no validation runs and an empty string is
            // accepted.
            val result = IMQueryUserInfoParams()
            result.targetUserId = targetUserId
            return result
        }
    }

    private constructor()

    constructor(params: Map<String, Any?>) {
        // A missing or null targetUserId throws, and the message becomes the paramsInvalid text.
        this.targetUserId = MegaUtils.getStringValueOrDefault(params, "targetUserId", null) ?: throw RuntimeException("targetUserId 参数必传！")
    }

    /**
     * 要获取的用户ID
     */
    @JvmField
    var targetUserId: String = ""
}
