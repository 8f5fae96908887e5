package com.dradator.shopcore.open

/**
 * Description: 运行前传入的参数配置
 */
open class SQShopConfig(mchId: Int) {
    /**
     * Open so SQShopConfigModel can add domain and feature settings.
     */
    var mchId = mchId //商城ID
    var isMemberMode = false //会员服务集成模式
    var wxAppId = "YOUR_WX_APP_ID" //wx appId
    var deeplinkScheme = ""
}
