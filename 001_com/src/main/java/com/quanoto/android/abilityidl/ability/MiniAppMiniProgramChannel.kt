/*
 * Lists the platform strings accepted when opening a mini program. The annotation has source
 * retention, so at runtime only the companion constants and cast2Enum are used.
 */
package com.quanoto.android.abilityidl.ability

/**
 * 平台
 */
@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS,
    AnnotationTarget.TYPE
)
@Retention(AnnotationRetention.SOURCE)
annotation class MiniAppMiniProgramChannel {

    companion object {
        /**
         * 支付宝
         */
        const val alipay: String = "alipay"

        /**
         * 微信
         */
        const val weixin: String = "weixin"

        /**
         * Matching is exact and case-sensitive, so "Weixin" or null both return null.
         */
        fun cast2Enum(value: String?): String? {
            when (value) {
                alipay -> return alipay
                weixin -> return weixin
            }
            return null
        }
    }

}
