/*
 * Reads one optional torch switch from a key-value map into a serializable object, using the same
 * constructor and companion pattern as the other parameter classes here.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * 手电筒参数，true为开启手电筒
 *
 */
class ScanMaxTorchParams private constructor() : Serializable {

    /**
     * 开关，true 打开，false 关闭
     */
    @JvmField var open: Boolean? =null


    /**
     * With a null default and no fallback, open may be null as well as true or false.
     */
    constructor(data: Map<String, Any?>?) : this() {
                open = MegaUtils.getBooleanValueOrDefault(data, "open", null)
            }


    companion object {
        
        @JvmStatic 
        fun createInstanceOrNull(): ScanMaxTorchParams = ScanMaxTorchParams()

        @JvmStatic
        fun deserialize(params: Map<String, Any?>): ScanMaxTorchParams = ScanMaxTorchParams(params)
    }

}
