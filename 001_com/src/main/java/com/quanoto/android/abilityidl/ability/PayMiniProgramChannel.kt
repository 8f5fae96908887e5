/*
 * Names the two accepted mini-program payment channel strings and checks input against them. With
 * SOURCE retention the annotation only marks usages for tools and is gone at runtime, so the
 * actual checking is done by cast2Enum.
 */
package com.quanoto.android.abilityidl.ability

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

// 支付渠道 枚举值 常量
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS,
    AnnotationTarget.TYPE
)
annotation class PayMiniProgramChannel {
    companion object {
        // 支付宝小程序支付
        const val CHANNEL_ALIMINIPAY = "CHANNEL_ALIMINIPAY"

        // 微信小程序支付
        const val CHANNEL_WEIXINMINI = "CHANNEL_WEIXINMINI"

        // 校验传递的字符串与枚举值常量是否一致，存在一致时返回对应的常量字符串，否则返回null
        fun cast2Enum(data: String?): String? {
            // Matching is exact: "channel_aliminipay", " CHANNEL_ALIMINIPAY" and null input all
            // yield null.
            return when (data) {
                "CHANNEL_ALIMINIPAY" -> CHANNEL_ALIMINIPAY

                "CHANNEL_WEIXINMINI" -> CHANNEL_WEIXINMINI

                else -> null
            }
        }
    }
}
