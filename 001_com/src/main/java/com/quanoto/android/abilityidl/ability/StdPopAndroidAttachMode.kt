/*
 * Names the three accepted attach-mode strings and maps raw input back onto them; StdPopConfig
 * runs input through cast2Enum and falls back to view on null.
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
annotation class StdPopAndroidAttachMode {
    companion object {
        const val view = "view"
        const val activity = "activity"
        const val window = "window"

        /**
         * The match is exact and case-sensitive: "window" returns window, while "Window" or null
         * returns null.
         */
        fun cast2Enum(value: String?): String? {
            return when (value) {
                "view" -> view
                "activity" -> activity
                "window" -> window
                else -> null
            }
        }
    }
}
