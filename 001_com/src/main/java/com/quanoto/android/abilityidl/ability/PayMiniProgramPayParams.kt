/*
 * Typed params for the miniProgramPay api: deserialize reads "payChannel" and "payData" from the
 * raw map. payChannel passes through PayMiniProgramChannel.cast2Enum, so only the two known
 * channel strings survive. Any other value, such as "ALIPAY", is stored as null without raising an
 * error.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class PayMiniProgramPayParams private constructor() : Serializable {

    @JvmField
    var payChannel: String? = null
    @JvmField
    var payData: String? = null

    companion object {
        @JvmStatic
        fun createInstanceOrNull(): PayMiniProgramPayParams {
            return PayMiniProgramPayParams()
        }

        @JvmStatic
        fun deserialize(params: Map<String, Any?>): PayMiniProgramPayParams {
            return PayMiniProgramPayParams(params)
        }
    }

    constructor(data: Map<String, Any?>) : this() {
        this.payChannel = PayMiniProgramChannel.cast2Enum(
            MegaUtils.getStringValueOrDefault(data, "payChannel", null)
        )
        this.payData = MegaUtils.getStringValueOrDefault(data, "payData", null)
    }

}
