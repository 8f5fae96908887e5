/*
 * Typed params for the cashierPay api. deserialize reads the nested map under the "params" key
 * through MegaUtils into the params field without checking its contents, and createInstanceOrNull
 * returns an instance with params unset.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class PayCashierPayParams private constructor() : Serializable {
    @JvmField
    var params: Map<String, Any>? = null

    companion object {
        @JvmStatic
        fun createInstanceOrNull(): PayCashierPayParams {
            return PayCashierPayParams()
        }

        @JvmStatic
        fun deserialize(params: Map<String, Any?>): PayCashierPayParams {
            return PayCashierPayParams(params)
        }
    }

    constructor(data: Map<String, Any?>) : this() {
        this.params = MegaUtils.getMapValueOrDefault(data, "params")
    }

}
