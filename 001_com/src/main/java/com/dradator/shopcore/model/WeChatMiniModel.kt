/*
 * Open mutable holder for mini program path, extra data, user name and type.
 */
package com.dradator.shopcore.model

/**
 * desc: 微信小程序数据模型
 */
open class WeChatMiniModel() {
    var path: String? = null
    var extData: String? = null
    var userName: String? = null
    var miniProgramType = 0
}
