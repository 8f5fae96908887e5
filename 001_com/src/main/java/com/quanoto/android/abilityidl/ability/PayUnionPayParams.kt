/*
 * Typed params for the unionPay api. deserialize copies the "payData" string from the raw map
 * through MegaUtils with a null default, and createInstanceOrNull yields an instance whose payData
 * is still null.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class PayUnionPayParams private constructor() : Serializable {
    @JvmField
    var payData: String? = null

    companion object {
        @JvmStatic
        fun createInstanceOrNull(): PayUnionPayParams {
            return PayUnionPayParams()
        }

        @JvmStatic
        fun deserialize(params: Map<String, Any?>): PayUnionPayParams {
            return PayUnionPayParams(params)
        }
    }

    constructor(data: Map<String, Any?>) : this() {
        this.payData = MegaUtils.getStringValueOrDefault(data, "payData", null)
    }

}
