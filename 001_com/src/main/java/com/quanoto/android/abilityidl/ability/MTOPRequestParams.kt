/*
 * Models the parameters of one MTOP request, built from an untyped map. The map constructor
 * requires api and v and reads each optional entry through MegaUtils with a default. Enum-like
 * strings are checked through the cast2Enum functions of MTOPRequestMethod, MTOPResponseType,
 * MTOPPriority and MTOPRequestStyle, and the default is used when a value is not recognized.
 * Nested prefetch settings are parsed into MTOPPrefetchRequestParams and MTOPPrefetchUseParams
 * only when their keys are present. The companion offers a map-based factory and a factory that
 * sets only api and v.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * The private no-argument constructor leaves api and v empty, so outside code obtains instances
 * only through the map constructor or the companion factories.
 */
class MTOPRequestParams private constructor() : Serializable {
    /**
     * API 名称
     */
    @JvmField
    var api: String = ""

    /**
     * API 版本号
     */
    @JvmField
    var v: String = ""

    /**
     * 传给服务端的参数，对象 Map<String, Any>
     */
    @JvmField
    var data: Map<String, Any?>? = null

    /**
     * 业务自定义 ID
     */
    @JvmField
    var bizID: String? = null

    /**
     * 是否使用 wua 做安全校验 boolean, 默认值: false
     */
    @JvmField
    var useWua: Boolean = false

    /**
     * 请求前是否需要执行登录
     */
    @JvmField
    var needLogin: Boolean = false

    /**
     * ttid
     */
    @JvmField
    var ttid: String? = null

    /**
     * 扩展headers的kv信息
     */
    @JvmField
    var extHeaders: Map<String, Any>? = null

    /**
     * 扩展querys的kv信息
     */
    @JvmField
    var extQuerys: Map<String, Any>? = null

    /**
     * 用户所在站点
     */
    @JvmField
    var accountSite: String? = null

    /**
     * mp 环境连接host
     */
    @JvmField
    var mpHost: String? = null

    /**
     * 是否不需要重试
     */
    @JvmField
    var retryForbidden: Boolean = false

    /**
     * 是否使用位置信息
     */
    @JvmField
    var useLocationInfo: Boolean = false

    /**
     * 请求方法 string, 默认值: "GET"
     */
    @JvmField
    var method: String = "GET"

    /**
     * session 模式 string, 默认值: "AUTO_LOGIN_ONLY"
     */
    @JvmField
    var sessionOption: String = "AUTO_LOGIN_ONLY"

    /**
     * 超时时间 number, 默认值: 30000
     */
    @JvmField
    var timeout: Int = 30000

    /**
     * 返回结果模式 string, 默认值: "ORIGINAL_JSON"
     */
    @JvmField
    var responseType: String = "ORIGINAL_JSON"

    /**
     * 请求优先级 string, 默认值: "NORMAL"
     */
    @JvmField
    var priority: String = "NORMAL"

    /**
     * 请求方式 string, 默认值: "NORMAL"
     */
    @JvmField
    var requestStyle: String = "NORMAL"

    /**
     * 请求预加载参数
     */
    @JvmField
    var prefetchRequestParams: MTOPPrefetchRequestParams? = null

    /**
     * 使用预加载数据的参数
     */
    @JvmField
    var prefetchUseParams: MTOPPrefetchUseParams? = null

    constructor(data: Map<String, Any?>?) : this() {
        // A missing api or v aborts construction with a RuntimeException instead of keeping the
        // empty default, and no later field is read.
        api = MegaUtils.getStringValueOrDefault(data, "api", null) ?: throw RuntimeException("api 参数必传！")
        v = MegaUtils.getStringValueOrDefault(data, "v", null) ?: throw RuntimeException("v 参数必传！")
        run {
            val tmp = MegaUtils.getMapValueOrDefault(data, "data")
            this.data = tmp
        }
        run {
            val tmp = MegaUtils.getStringValueOrDefault(data, "method", "GET")
            // An unrecognized value such as "PUT" or "get" makes cast2Enum return null, so the
            // method falls back to "GET" instead of failing.
            val enum = com.quanoto.android.abilityidl.ability.MTOPRequestMethod.cast2Enum(tmp)

            this.method = enum ?: "GET"
        }
        run {
            val tmp = MegaUtils.getStringValueOrDefault(data, "bizID", null)
            this.bizID = tmp
        }
        run {
            val tmp = MegaUtils.getBooleanValueOrDefault(data, "useWua", false)
            this.useWua = tmp ?: false
        }
        run {
            val tmp = MegaUtils.getBooleanValueOrDefault(data, "needLogin", false)
            this.needLogin = tmp ?: false
        }
        run {
            // Unlike method, responseType, priority and requestStyle, sessionOption is not checked
            // against a fixed set, so any string the helper returns is kept.
            val tmp = MegaUtils.getStringValueOrDefault(data, "sessionOption", "AUTO_LOGIN_ONLY")
            this.sessionOption = tmp ?: "AUTO_LOGIN_ONLY"
        }
        run {
            val tmp = MegaUtils.getStringValueOrDefault(data, "ttid", null)
            this.ttid = tmp
        }
        run {
            // No range check is applied, so a zero or negative timeout is stored as given.
            val tmp = MegaUtils.getIntValueOrDefault(data, "timeout", 30000)
            this.timeout = tmp ?: 30000
        }
        run {
            val tmp = MegaUtils.getMapValueOrDefault(data, "extHeaders")
            this.extHeaders = tmp
        }
        run {
            val tmp = MegaUtils.getMapValueOrDefault(data, "extQuerys")
            this.extQuerys = tmp
        }
        run {
            val tmp = MegaUtils.getStringValueOrDefault(data, "accountSite", null)
            this.accountSite = tmp
        }
        run {
            val tmp = MegaUtils.getStringValueOrDefault(data, "responseType", "ORIGINAL_JSON")
            // An unknown response type, for example "XML", falls back to "ORIGINAL_JSON".
            val enum = com.quanoto.android.abilityidl.ability.MTOPResponseType.cast2Enum(tmp)

            this.responseType = enum ?: "ORIGINAL_JSON"
        }
        run {
            val tmp = MegaUtils.getStringValueOrDefault(data, "mpHost", null)
            this.mpHost = tmp
        }
        run {
            val tmp = MegaUtils.getBooleanValueOrDefault(data, "retryForbidden", false)
            this.retryForbidden = tmp ?: false
        }
        run {
            val tmp = MegaUtils.getBooleanValueOrDefault(data, "useLocationInfo", false)
            this.useLocationInfo = tmp ?: false
        }
        run {
            val tmp = MegaUtils.getStringValueOrDefault(data, "priority", "NORMAL")
            // Any value other than exactly "HIGH" or "NORMAL" ends up as "NORMAL".
            val enum = com.quanoto.android.abilityidl.ability.MTOPPriority.cast2Enum(tmp)

            this.priority = enum ?: "NORMAL"
        }
        run {
            val tmp = MegaUtils.getStringValueOrDefault(data, "requestStyle", "NORMAL")
            // Any value other than exactly "NORMAL" or "PREFETCH" ends up as "NORMAL".
            val enum = com.quanoto.android.abilityidl.ability.MTOPRequestStyle.cast2Enum(tmp)

            this.requestStyle = enum ?: "NORMAL"
        }
        // An absent key leaves the field null. A present key builds an instance even when its
        // value is null, because the nested constructor accepts a nullable map. A RuntimeException
        // from a bad whiteKeys element propagates out of this constructor.
        this.prefetchRequestParams = if (data != null && data.containsKey("prefetchRequestParams")) {
            com.quanoto.android.abilityidl.ability.MTOPPrefetchRequestParams(MegaUtils.getMapValueOrDefault(data, "prefetchRequestParams"))
        } else null
        // Follows the same presence rule as prefetchRequestParams, so the key alone decides
        // whether the field is null.
        this.prefetchUseParams = if (data != null && data.containsKey("prefetchUseParams")) {
            com.quanoto.android.abilityidl.ability.MTOPPrefetchUseParams(MegaUtils.getMapValueOrDefault(data, "prefetchUseParams"))
        } else null
    }

    companion object {
        @JvmStatic
        fun deserialize(params: Map<String, Any?>): MTOPRequestParams {
            // Any RuntimeException from the map constructor, such as a missing api, reaches the
            // caller unchanged.
            return MTOPRequestParams(params)
        }

        @JvmStatic
        fun createInstanceOrNull(api: String, v: String): MTOPRequestParams {
            // Every field other than api and v keeps its declared default, and neither argument is
            // checked for emptiness.
            val instance = MTOPRequestParams()
            instance.api = api
            instance.v = v
            return instance
        }
    }
}
