package com.quanoto.android.abilityidl.ability

//region PhotoCaptureType
@Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS,
    AnnotationTarget.TYPE,
)
/**
 * The camera used: back or front.
 */
annotation class PhotoCaptureType {
    companion object {
        const val back: String = "back"

        const val front: String = "front"

        /**
         * The value itself when it is one of these (exact match), else null.
         */
        @JvmStatic
        fun cast2Enum(value: String?): String? {
            return when (value) {
                back -> back
                front -> front
                else -> null
            }
        }
    }
}
//endregion
