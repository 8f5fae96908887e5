/*
 * Holds the two accepted mode strings, AND and OR; cast2Enum returns its input only when it equals
 * one of them, and null otherwise, including for null input.
 */
package com.quanoto.android.abilityidl.ability

@Target(
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.FIELD,
        AnnotationTarget.FUNCTION,
        AnnotationTarget.CLASS,
        AnnotationTarget.TYPE
)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public annotation class ClipboardDetectionPatternsMode {
    public companion object {
        public const val AND: String = "AND"

        public const val OR: String = "OR"

        public fun cast2Enum(value: String?): String? = when(value) {
            AND,
            OR -> value
            else -> null
        }
    }
}
