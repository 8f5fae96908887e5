package com.quanoto.android.abilityidl.ability

//region ScanCodeType
@Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS,
    AnnotationTarget.TYPE,
)
/**
 * The codes a scan reads.
 */
annotation class ScanCodeType {
    companion object {
        const val all: String = "all"

        const val qrCode: String = "qrCode"

        const val barCode: String = "barCode"

        /**
         * The value itself when it is one of these (exact match), else null.
         */
        @JvmStatic
        fun cast2Enum(value: String?): String? {
            return when (value) {
                all -> all
                qrCode -> qrCode
                barCode -> barCode
                else -> null
            }
        }
    }
}
//endregion
