package com.quanoto.android.abilityidl.ability

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS,
    AnnotationTarget.TYPE
)
annotation class MTOPResponseType {
    companion object {
        const val JSON = "JSON"

        const val ORIGINAL_JSON = "ORIGINAL_JSON"

        /**
         * Only exact "JSON" or "ORIGINAL_JSON" pass. Other values return null, which
         * MTOPRequestParams replaces with "ORIGINAL_JSON".
         */
        fun cast2Enum(value: String?): String? {
            when (value) {
                "JSON" -> return JSON
                "ORIGINAL_JSON" -> return ORIGINAL_JSON
                else -> return null
            }
        }
    }
}
