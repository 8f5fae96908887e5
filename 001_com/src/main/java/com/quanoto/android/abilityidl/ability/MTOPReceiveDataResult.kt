package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

/**
 * This result holder has no constructor logic. Every field starts null, so readers must handle any
 * field being absent.
 */
class MTOPReceiveDataResult : IAbilityResult {
    /**
     * mtop 返回接口的 API 名称
     */
    @JvmField
    var api: String? = null

    /**
     * mtop 返回接口的版本号
     */
    @JvmField
    var v: String? = null

    /**
     * mtop 返回信息，为 Map 类型
     */
    @JvmField
    var data: Map<String, Any?>? = null

    /**
     * mtop 返回响应结果码
     */
    @JvmField
    var ret: List<String>? = null

    /**
     * mtop 请求错误信息
     */
    @JvmField
    var errorInfo: MTOPErrorInfo? = null

    /**
     * mtop 响应头信息
     */
    @JvmField
    var responseHeader: Map<String, Any?>? = null

    /**
     * 该请求的标识符
     */
    @JvmField
    var currentId: String? = null
}
