/*
 * Typed params for the aliPay api. deserialize copies the "orderStr" entry from the raw map
 * through MegaUtils with null as the default, and createInstanceOrNull returns a new instance
 * whose orderStr is null.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class PayAliPayParams private constructor() : Serializable {
    @JvmField
    var orderStr: String? = null

    companion object {
        @JvmStatic
        fun createInstanceOrNull(): PayAliPayParams {
            return PayAliPayParams()
        }

        @JvmStatic
        fun deserialize(params: Map<String, Any?>): PayAliPayParams {
            return PayAliPayParams(params)
        }
    }

    constructor(data: Map<String, Any?>) : this() {
        this.orderStr = MegaUtils.getStringValueOrDefault(data, "orderStr", null)
    }

}
