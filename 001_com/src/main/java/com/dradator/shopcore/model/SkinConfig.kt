/*
 * Holds a skin's main and two sub color strings, a border flag and a luxury style number, plus one
 * ProdSkinData of product-card display defaults.
 */
package com.dradator.shopcore.model

/**
 * desc:皮肤配置
 */
class SkinConfig(mainColor: String?, sub1Color: String, sub2Color: String) {

    var mainColor: String? = mainColor
    var sub1Color = sub1Color
    var sub2Color = sub2Color
    var isHasBorder = false
    var luxuryStyle = 0
    /**
     * Assigned in the init block, so every SkinConfig starts with fresh defaults.
     */
    var prodSkinData: ProdSkinData

    class ProdSkinData {
        var prodBgColor = "white"

        //标题样式
        var prodTitleStyle = "normal"

        //对齐方式
        var prodTextAlign = "left"

        //边框是否显示
        var prodShowBorder = false

        //阴影是否显示
        var prodBoxShadow = false

        //版权标识是否显示
        var prodShowBrand = false

        //图层遮罩
        var prodShowMask = false

        //角度
        var prodAngle = "round"

        //间距
        var prodSpace = 12

        //价格颜色
        var prodPriceColor = "rgba(242, 51, 64, 1)"

        //价格风格
        var prodPriceStyle = "thick"
    }

    /**
     * True when mainColor is null or zero-length; sub colors are not checked.
     */
    val isEmpty: Boolean
        get() = mainColor.isNullOrEmpty()

    init {
        prodSkinData = ProdSkinData()
    }
}
