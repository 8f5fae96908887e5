/*
 * Lists the five accepted gravity strings and maps raw input onto them; StdPopConfig falls back to
 * bottom when cast2Enum returns null.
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
annotation class StdPopGravityMode {
    companion object {
        const val bottom = "bottom"
        const val center = "center"
        const val top = "top"
        const val left = "left"
        const val right = "right"

        /**
         * The match is exact and case-sensitive: "top" returns top, while "Top", "middle" or null
         * return null.
         */
        fun cast2Enum(value: String?): String? {
            return when (value) {
                "bottom" -> bottom
                "center" -> center
                "top" -> top
                "left" -> left
                "right" -> right
                else -> null
            }
        }
    }
}
