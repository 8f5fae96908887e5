/*
 * Typed params for the shopCorePay api, filled by deserialize from the raw map. It reads the
 * nested "params" map plus the "outerMainOrderNo" and "outerUserId" strings, each through
 * MegaUtils, with null as the string default. No field is checked here, so a missing order number
 * or user id does not stop construction.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class PayShopCorePayParams private constructor() : Serializable {
    // shopCorePay接口的额外参数
    @JvmField
    var params: Map<String, Any>? = null

    // 接入方自己的支付主订单号
    @JvmField
    var outerMainOrderNo: String? = null

    // 外部用户id
    @JvmField
    var outerUserId: String? = null

    companion object {
        @JvmStatic
        fun createInstanceOrNull(): PayShopCorePayParams {
            return PayShopCorePayParams()
        }

        @JvmStatic
        fun deserialize(params: Map<String, Any?>): PayShopCorePayParams {
            return PayShopCorePayParams(params)
        }
    }

    constructor(data: Map<String, Any?>) : this() {
        this.params = MegaUtils.getMapValueOrDefault(data, "params")
        this.outerMainOrderNo = MegaUtils.getStringValueOrDefault(data, "outerMainOrderNo", null)
        this.outerUserId = MegaUtils.getStringValueOrDefault(data, "outerUserId", null)
    }

}
