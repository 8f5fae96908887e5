/*
 * Extends mini program data with share title, thumbnail and webpage url.
 */
package com.dradator.shopcore.model

/**
 * desc: 微信小程序分享数据模型
 */
public class WeChatMiniShareModel : WeChatMiniModel() {
    var title: String? = ""
    var thumbUrl: String? = ""
    var webpageUrl: String? = ""
}
