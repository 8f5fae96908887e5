/*
 * Lists the three accepted push-type strings, including outterJump, which StdPopConfig uses as its
 * default and as its fallback when cast2Enum returns null.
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
annotation class StdPopIOSPushType {
    companion object {
        const val simple = "simple"
        const val innerJump = "innerJump"
        const val outterJump = "outterJump"

        /**
         * Only an exact match returns a constant; for example, "innerjump" returns null.
         */
        fun cast2Enum(value: String?): String? {
            return when (value) {
                "simple" -> simple
                "innerJump" -> innerJump
                "outterJump" -> outterJump
                else -> null
            }
        }
    }
}
