/*
 * Holds the page option that the configPage api reads from a bridge map; createInstanceOrNull
 * leaves it at false.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class ScanMaxPageParams private constructor() :
    Serializable {
    /**
     * 是否在页面消失时，同时销毁页面实例
     */
    @JvmField
    var destroyPageWhenDismiss: Boolean = false


    companion object {
        @JvmStatic
        fun deserialize(params: Map<String, *>): ScanMaxPageParams? =
            ScanMaxPageParams(params)

        @JvmStatic
        fun createInstanceOrNull(): ScanMaxPageParams? =
            ScanMaxPageParams()

    }

    constructor(params: Map<String, *>?) : this() {
        // A missing key and a null from the helper both end as false, so the field is never null.
        this.destroyPageWhenDismiss =
            MegaUtils.getBooleanValueOrDefault(params, "destroyPageWhenDismiss", false) ?: false
    }


}
