package com.dradator.shopcore.model

class H5PageModel {
    var mchid = 0 // 商户ID
    var isMiniApp = 1 // 是否是小程序
    var isBuyerApp = 1 // 是否是买家应用
    /**
     * Copied when the instance is created; later changes to Debug.isDebug do not update it.
     */
    var isDebug = Debug.isDebug // 是否是debug
    var lang = "zh_CN" // 使用哪种语言
    var deviceId = ""
    var cookieId = ""
}
