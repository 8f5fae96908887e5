/*
 * Defines the two allowed loading style strings and a checker that maps input onto them.
 */
package com.quanoto.android.abilityidl.ability

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * SOURCE retention makes this a lint-time check only; nothing is kept for runtime.
 */
@StringDef(LoadingStyle.LIGHT, LoadingStyle.DARK)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION,
        AnnotationTarget.CLASS, AnnotationTarget.TYPE)
annotation class LoadingStyle {
    companion object {
        const val LIGHT = "LIGHT"
        const val DARK = "DARK"

        /**
         * Case-sensitive match; null or any other string returns null.
         */
        fun cast2Enum(value: String?): String? {
            return when (value) {
                LIGHT -> LIGHT;
                DARK -> DARK;
                else -> null
            }
        }
    }
}
