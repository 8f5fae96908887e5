/*
 * Holds one flag read from a bridge parameter map when the scan page is left; createInstanceOrNull
 * yields false, as does a map without the key.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class ScanLeaveParams private constructor() :
    Serializable {
    /**
     * 是否用户点击扫一扫胶囊（点击胶囊时为true，其他情况下设为false，比如点击内容区域、右滑等操作）
     */
    @JvmField
    var byUserClick: Boolean = false


    companion object {
        @JvmStatic
        fun deserialize(params: Map<String, *>): ScanLeaveParams? =
            ScanLeaveParams(params)

        @JvmStatic
        fun createInstanceOrNull(): ScanLeaveParams? =
            ScanLeaveParams()

    }

    constructor(params: Map<String, *>?) : this() {
        // The elvis keeps the field non-null even if the helper returns null.
        this.byUserClick = MegaUtils.getBooleanValueOrDefault(params, "byUserClick", false) ?: false
    }
}
