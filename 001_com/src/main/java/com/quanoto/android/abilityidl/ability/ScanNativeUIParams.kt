/*
 * Holds three visibility switches for the back, torch and album areas of the native scan screen,
 * each starting as true. deserialize forwards its map to the public constructor, and
 * createInstanceOrNull keeps all three at true.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * scan的nativeUI扫码界面相关配置
 *
 */
class ScanNativeUIParams private constructor() : Serializable {

    /**
     * 是否显示返回区域
     */
    var showBackBtn: Boolean =true

    /**
     * 是否显示手电筒区域
     */
    var showTorchBtn: Boolean =true

    /**
     * 是否显示本地相册区域
     */
    var showAlbumBtn: Boolean =true


    /**
     * Each read passes true as the default and the elvis also turns a null return into true, so no
     * field is ever null and a field is false only when MegaUtils returns false.
     */
    constructor(data: Map<String, Any?>?) : this() {
                showBackBtn = MegaUtils.getBooleanValueOrDefault(data, "showBackBtn", true) ?:true
                showTorchBtn = MegaUtils.getBooleanValueOrDefault(data, "showTorchBtn", true) ?:true
                showAlbumBtn = MegaUtils.getBooleanValueOrDefault(data, "showAlbumBtn", true) ?:true
            }


    companion object {
        
        @JvmStatic 
        fun createInstanceOrNull(): ScanNativeUIParams = ScanNativeUIParams()

        @JvmStatic
        fun deserialize(params: Map<String, Any?>): ScanNativeUIParams = ScanNativeUIParams(params)
    }

}
