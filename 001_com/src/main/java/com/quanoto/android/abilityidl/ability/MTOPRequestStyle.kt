package com.quanoto.android.abilityidl.ability

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS,
    AnnotationTarget.TYPE
)
annotation class MTOPRequestStyle {
    companion object {
        /**
         * 普通发起请求
         */
        const val NORMAL = "NORMAL"

        /**
         * 预加载请求
         */
        const val PREFETCH = "PREFETCH"

        /**
         * The match is exact and case-sensitive. Any other value returns null, which
         * MTOPRequestParams turns into "NORMAL".
         */
        fun cast2Enum(value: String?): String? {
            when (value) {
                "NORMAL" -> return NORMAL
                "PREFETCH" -> return PREFETCH
                else -> return null
            }
        }
    }
}
