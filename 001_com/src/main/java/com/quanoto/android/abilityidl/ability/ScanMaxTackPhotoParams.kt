/*
 * Builds a serializable holder for two optional photo compression settings from a key-value map.
 * deserialize forwards its map to the public constructor, which reads each key through MegaUtils;
 * createInstanceOrNull reads no map, so both fields stay null.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * 图片扫码唤起拍照相关入参
 *
 */
class ScanMaxTackPhotoParams private constructor() : Serializable {

    /**
     * 压缩大小，与 compressWidth 配合使用
     */
    @JvmField var compressSize: Int? =null

    /**
     * 压缩宽度，与 compressSize 配合使用
     */
    @JvmField var compressWidth: Int? =null


    /**
     * Both reads pass null as the default and no fallback follows, so either field may be null and
     * callers must check each one.
     */
    constructor(data: Map<String, Any?>?) : this() {
                compressSize = MegaUtils.getIntValueOrDefault(data, "compressSize", null)
                compressWidth = MegaUtils.getIntValueOrDefault(data, "compressWidth", null)
            }


    companion object {
        
        @JvmStatic 
        fun createInstanceOrNull(): ScanMaxTackPhotoParams = ScanMaxTackPhotoParams()

        @JvmStatic
        fun deserialize(params: Map<String, Any?>): ScanMaxTackPhotoParams = ScanMaxTackPhotoParams(params)
    }

}
