@file:JvmName("StructuredLogKt")

package com.quanoto.android.logkit

/**
 * Kotlin DSL 构建 StructuredLog
 * 
 * 用法:
 * ```kotlin
 * val log = structuredLog {
 *     module("push")
 *     point("PUSH_RECEIVE")
 *     param("msg_id", "xxx")
 *     param("source", "xiaomi")
 * }
 * ```
 */
fun structuredLog(block: StructuredLogBuilder.() -> Unit): StructuredLog {
    // A fresh builder on each call, so no state is shared between logs.
    return StructuredLogBuilder().apply(block).build()
}
