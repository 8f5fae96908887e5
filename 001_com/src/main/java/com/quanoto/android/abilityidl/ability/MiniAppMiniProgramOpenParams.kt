/*
 * Parses the arguments of the mini-program open call from a loose map. Unlike the mall params, no
 * key is required and this constructor throws nothing of its own: absent strings stay null and env
 * falls back to 0. The private no-arg constructor is reached only through createInstanceOrNull,
 * which returns an all-default instance.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class MiniAppMiniProgramOpenParams : Serializable {

    /**
     * 平台
     */
    @JvmField
    var platform: String? = null

    /**
     * appId
     */
    @JvmField
    var appId: String? = null

    /**
     * 跳转页面路径
     */
    @JvmField
    var page: String? = null

    /**
     * 配置跳转链接
     */
    @JvmField
    var thirdPartSchema: String? = null

    /**
     * 环境
     */
    @JvmField
    var env: Int = 0

    /**
     * 小程序原始id。微信使用
     */
    @JvmField
    var userName: String? = null

    constructor(data: Map<String, Any?>?) {
        // platform 参数
        this.platform = MiniAppMiniProgramChannel.cast2Enum(MegaUtils.getStringValueOrDefault(data = data, key = "platform", defaultValue = null))
        // appId 参数
        this.appId = MegaUtils.getStringValueOrDefault(data = data, key = "appId", defaultValue = null)
        // page 参数
        this.page = MegaUtils.getStringValueOrDefault(data = data, key = "page", defaultValue = null)
        // thirdPartSchema 参数
        this.thirdPartSchema = MegaUtils.getStringValueOrDefault(data = data, key = "thirdPartSchema", defaultValue = null)
        // env 参数
        this.env = MegaUtils.getIntValueOrDefault(data = data, key = "env", defaultValue = 0) ?: 0
        // userName 参数
        this.userName = MegaUtils.getStringValueOrDefault(data = data, key = "userName", defaultValue = null)
    }

    private constructor()

    companion object {

        @JvmStatic
        fun deserialize(params: Map<String, Any?>): MiniAppMiniProgramOpenParams {
            return MiniAppMiniProgramOpenParams(params)
        }

        @JvmStatic
        fun createInstanceOrNull(): MiniAppMiniProgramOpenParams {
            return MiniAppMiniProgramOpenParams()
        }

    }

}
