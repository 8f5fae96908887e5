/*
 * Defines the allowed HTTP method strings as constants on a source-only annotation, and cast2Enum
 * maps a raw string to its constant.
 */
package com.quanoto.android.abilityidl.ability

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS,
    AnnotationTarget.TYPE
)
annotation class MTOPRequestMethod {
    companion object {
        /**
         * 使用 GET 方法
         */
        const val GET = "GET"

        /**
         * 使用 POST 方法
         */
        const val POST = "POST"

        /**
         * Matching is exact, so null, "post" or any other value returns null and callers must
         * supply their own fallback.
         */
        fun cast2Enum(value: String?): String? {
            when (value) {
                "GET" -> return GET
                "POST" -> return POST
                else -> return null
            }
        }
    }
}
