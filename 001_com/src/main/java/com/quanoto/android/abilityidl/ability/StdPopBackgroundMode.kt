/*
 * Lists the three accepted background-mode strings; StdPopConfig passes input through cast2Enum
 * and uses normal whenever the result is null.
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
annotation class StdPopBackgroundMode {
    companion object {
        const val normal = "normal"
        const val blur = "blur"
        const val color = "color"

        /**
         * Returns the matching constant only for an exact match and null otherwise, so "Blur"
         * yields null.
         */
        fun cast2Enum(value: String?): String? {
            return when (value) {
                "normal" -> normal
                "blur" -> blur
                "color" -> color
                else -> null
            }
        }
    }
}
