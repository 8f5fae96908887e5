/*
 * Reads the scan rectangle's size, top offset, visibility and animation flag from a key-value map
 * into a serializable object, using the same constructor and companion pattern as the other
 * parameter classes.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * 扫码区域参数
 *
 */
class ScanRectParams private constructor() : Serializable {

    /**
     * 扫码区域宽度 默认 300
     */
    var w: Double =300.00

    /**
     * 扫码区域高度
     */
    var h: Double =300.00

    /**
     * top方向偏移 默认70
     */
    var top: Double =70.00

    /**
     * 是否展示扫码区域
     */
    var show: Boolean =false

    /**
     * 扫码框上下伸缩动画
     */
    var animation: Boolean? =null


    /**
     * On a null return, w, h and top fall back to 300, 300 and 70 and show to false, so only
     * animation can be null. An empty map thus gives a hidden 300 by 300 rectangle with a top
     * offset of 70.
     */
    constructor(data: Map<String, Any?>?) : this() {
                show = MegaUtils.getBooleanValueOrDefault(data, "show", false) ?:false
                w = MegaUtils.getDoubleValueOrDefault(data, "w", 300.00) ?:300.00
                h = MegaUtils.getDoubleValueOrDefault(data, "h", 300.00) ?:300.00
                top = MegaUtils.getDoubleValueOrDefault(data, "top", 70.00) ?:70.00
                animation = MegaUtils.getBooleanValueOrDefault(data, "animation", null)
            }


    companion object {
        
        @JvmStatic 
        fun createInstanceOrNull(): ScanRectParams = ScanRectParams()

        @JvmStatic
        fun deserialize(params: Map<String, Any?>): ScanRectParams = ScanRectParams(params)
    }

}
