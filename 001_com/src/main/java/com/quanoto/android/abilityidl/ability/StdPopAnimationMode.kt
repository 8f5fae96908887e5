/*
 * Lists the six accepted animation strings and checks input against them; StdPopConfig stores the
 * cast2Enum result directly, so its animation stays null when the key is missing or unknown.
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
annotation class StdPopAnimationMode {
    companion object {
        const val leftInOut = "leftInOut"
        const val rightInOut = "rightInOut"
        const val topInOut = "topInOut"
        const val bottomInOut = "bottomInOut"
        const val noneInOut = "noneInOut"
        const val fadeInOut = "fadeInOut"

        /**
         * The match is exact and case-sensitive: for example, "fadeInOut" returns fadeInOut and
         * "fadein" returns null.
         */
        fun cast2Enum(value: String?): String? {
            return when (value) {
                "leftInOut" -> leftInOut
                "rightInOut" -> rightInOut
                "topInOut" -> topInOut
                "bottomInOut" -> bottomInOut
                "noneInOut" -> noneInOut
                "fadeInOut" -> fadeInOut
                else -> null
            }
        }
    }
}
