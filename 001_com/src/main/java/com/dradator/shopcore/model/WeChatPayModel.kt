/*
 * Mutable holder of app payment fields, all null until set, including the WeChat SDK's
 * PayReq.Options and extra data.
 */
package com.dradator.shopcore.model

import com.tencent.mm.opensdk.modelpay.PayReq

/**
 * @desc 微信app支付封装
 */
class WeChatPayModel {
    var appId: String? = null
    var merchantId: String? = null
    var payToken: String? = null
    var sign: String? = null
    var nonceStr: String? = null
    var packageValue: String? = null
    var signType: String? = null
    var timeStamp: String? = null
    var options: PayReq.Options? = null
    var extData: String? = null
}
