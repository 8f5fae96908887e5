package com.dradator.shopcore.open

/**
 * Description: 商城配置参数
 */
class SQShopConfigModel(mchId: Int) : SQShopConfig(mchId) {
    var h5Domain = "m.shop.example" //h5域
    var domain = "" //商家域名
    var appEnName = "sqbuyer" //应用英文名
    var urlScheme = "sqbuyer" //应用scheme
    var icpCode = "" //icp编码
    var icpName = "" //icp备案名称
    /**
     * cdfi and enableSA are Int switches: 1 turns the feature on, 0 turns it off.
     */
    var cdfi = 0 //0:关闭 1：开启
    var enableSA = 0 //开启神策 1：开启 0：关闭
}
