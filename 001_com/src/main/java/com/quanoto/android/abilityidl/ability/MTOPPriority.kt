/*
 * Defines the allowed request priority strings as constants on a source-only annotation, and
 * cast2Enum maps a raw string to its constant.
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
annotation class MTOPPriority {
    companion object {
        /**
         * 高优先级
         */
        const val HIGH = "HIGH"

        /**
         * 普通优先级(默认)
         */
        const val NORMAL = "NORMAL"

        /**
         * Matching is exact, so null, "high" or any other value returns null and callers must
         * supply their own fallback.
         */
        fun cast2Enum(value: String?): String? {
            when (value) {
                "HIGH" -> return HIGH
                "NORMAL" -> return NORMAL
                else -> return null
            }
        }
    }
}
