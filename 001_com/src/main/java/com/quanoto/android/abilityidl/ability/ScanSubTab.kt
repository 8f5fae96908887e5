/*
 * Describes one second-level tab of the scan screen, read from a key-value map into a serializable
 * object through the same constructor and companion pattern as the other parameter classes.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * 扫码二级tab栏
 *
 */
class ScanSubTab private constructor() : Serializable {

    /**
     * 显示名称
     */
    var subTabName: String? =null

    /**
     * 识别类型
     */
    var scanType: String? =null

    /**
     * 用于区分不同二级tab项的唯一标识
     */
    var subTabId: String? =null

    /**
     * 二级tab的描述
     */
    var subDesc: String? =null

    /**
     * 二级tab是否启用相册
     */
    var subEnablePhoto: Boolean? =null


    /**
     * Every key is read with a null default and no fallback follows, so, unlike
     * ScanNativeUIParams, all five fields may be null and callers must check each one.
     */
    constructor(data: Map<String, Any?>?) : this() {
                subTabName = MegaUtils.getStringValueOrDefault(data, "subTabName", null)
                scanType = MegaUtils.getStringValueOrDefault(data, "scanType", null)
                subTabId = MegaUtils.getStringValueOrDefault(data, "subTabId", null)
                subDesc = MegaUtils.getStringValueOrDefault(data, "subDesc", null)
                subEnablePhoto = MegaUtils.getBooleanValueOrDefault(data, "subEnablePhoto", null)
            }


    companion object {
        
        @JvmStatic 
        fun createInstanceOrNull(): ScanSubTab = ScanSubTab()

        @JvmStatic
        fun deserialize(params: Map<String, Any?>): ScanSubTab = ScanSubTab(params)
    }

}
