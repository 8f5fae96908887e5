/*
 * Parses the arguments of a scan request from a key-value map into a serializable object that can
 * hold two nested parameter objects. The constructor reads the flat settings through MegaUtils
 * with fixed defaults, then builds ScanNativeUIParams and ScanRectParams only for keys present in
 * the map. deserialize forwards to that constructor, and createInstanceOrNull keeps every field at
 * its declared default.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * 扫码唤起入参
 *
 */
class ScanParams private constructor() : Serializable {

    /**
     * 识别哪种码，默认 all
     * @see ScanCodeType
     */
    var type: String ="all"

    /**
     * 是否自动跳转
     */
    @JvmField var autoJump: Boolean =true

    /**
     * 默认 true，是否在返回扫码值后关闭摄像头
     */
    @JvmField var closeScan: Boolean =true

    /**
     * 嵌入的 url
     */
    @JvmField var embedUrl: String? =null

    /**
     * 是否在扫码结果上显示解析中提示文案
     */
    @JvmField var codeShowTip: Boolean =false

    /**
     * 强制隐藏nativeUI
     */
    var forceHideNativeUI: Boolean =false

    /**
     * max的nativeUI界面相关配置
     */
    var nativeUIParams: ScanNativeUIParams? =null

    /**
     * 扫码矩形区域配置
     */
    var scanRectParams: ScanRectParams? =null


    constructor(data: Map<String, Any?>?) : this() {
                // The raw string goes through ScanCodeType.cast2Enum, and if either step gives
                // null, type falls back to "all", so it is never null.
                type = ScanCodeType.cast2Enum(MegaUtils.getStringValueOrDefault(data, "type", "all")) ?:"all"
                embedUrl = MegaUtils.getStringValueOrDefault(data, "embedUrl", null)
                autoJump = MegaUtils.getBooleanValueOrDefault(data, "autoJump", true) ?:true
                codeShowTip = MegaUtils.getBooleanValueOrDefault(data, "codeShowTip", false) ?:false
                closeScan = MegaUtils.getBooleanValueOrDefault(data, "closeScan", true) ?:true
                forceHideNativeUI = MegaUtils.getBooleanValueOrDefault(data, "forceHideNativeUI", false) ?:false
                // Presence is tested with containsKey, so a missing key or null data leaves the
                // nested object null, while a present key builds one from whatever
                // getMapValueOrDefault returns.
                nativeUIParams = if (data != null && data.containsKey("nativeUIParams")) ScanNativeUIParams(MegaUtils.getMapValueOrDefault(data, "nativeUIParams")) else null
                scanRectParams = if (data != null && data.containsKey("scanRectParams")) ScanRectParams(MegaUtils.getMapValueOrDefault(data, "scanRectParams")) else null
            }


    companion object {
        
        @JvmStatic 
        fun createInstanceOrNull(): ScanParams = ScanParams()

        @JvmStatic
        fun deserialize(params: Map<String, Any?>): ScanParams = ScanParams(params)
    }

}
