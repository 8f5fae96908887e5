package com.quanoto.android.abilityidl.ability

//region MallStepCounterStepCountQueryError
@Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS,
    AnnotationTarget.TYPE,
)
/**
 * Why a step count query failed.
 */
annotation class MallStepCounterStepCountQueryError {
    companion object {
        const val notAuthorized: String = "notAuthorized"

        const val notSupported: String = "notSupported"

        /**
         * The value itself when it is one of these (exact match), else null.
         */
        @JvmStatic
        fun cast2Enum(value: String?): String? {
            return when (value) {
                notAuthorized -> notAuthorized
                notSupported -> notSupported
                else -> null
            }
        }
    }
}
//endregion
