package com.quanoto.android.abilityidl.ability

//region MallStepCounterActivityCommonError
@Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS,
    AnnotationTarget.TYPE,
)
/**
 * Why pausing or stopping an activity failed.
 */
annotation class MallStepCounterActivityCommonError {
    companion object {
        const val noActivity: String = "noActivity"

        const val notAuthorized: String = "notAuthorized"

        /**
         * The value itself when it is one of these (exact match), else null.
         */
        @JvmStatic
        fun cast2Enum(value: String?): String? {
            return when (value) {
                noActivity -> noActivity
                notAuthorized -> notAuthorized
                else -> null
            }
        }
    }
}
//endregion
