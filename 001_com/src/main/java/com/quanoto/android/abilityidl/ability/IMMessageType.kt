/*
 * Compile-time string constants for message types, with a validator.
 */
package com.quanoto.android.abilityidl.ability

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * SOURCE retention means the annotation exists only at compile time. Values stay plain Strings at
 * run time.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS,
    AnnotationTarget.TYPE
)
annotation class IMMessageType {
    companion object {
        /**
         * 文本消息
         */
        const val text = "text" // 文本消息
        /**
         * 自定义消息
         */
        const val custom = "custom" // 自定义消息

        /**
         * 将枚举数值转换成对应的常量，如果原值不合法，则返回null
         */
        fun cast2Enum(value: String?): String? {
            // Returns the matching constant, or null for anything else. For example, "text" gives
            // "text", "image" gives null and null gives null. IMSendMessageParams relies on the
            // null to fall back to text.
            when(value) {
                IMMessageType.text -> return IMMessageType.text
                IMMessageType.custom -> return IMMessageType.custom
                else -> return null
            }
        }
    }

}
