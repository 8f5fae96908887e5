package com.dradator.shopcore.open

/**
 * Description: 单点登录用户信息
 */
class SQSsoModel {
    /**
     * userUUID, signTimestamp and sign are non-null Strings; the other fields may be null.
     */
    var userUUID = ""//用户Id
    var nickname: String? = ""   //昵称
    var avatar: String? = ""   //头像
    var cryptedMobile: String? = ""   //加密手机号
    var mobileAreaCode: String? = ""   //手机区域代码
    var signTimestamp = ""   //签名时间戳
    var sign = ""   //签名
}
