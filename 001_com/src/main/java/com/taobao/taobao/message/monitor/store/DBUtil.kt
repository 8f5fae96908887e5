package com.taobao.taobao.message.monitor.store

/** Nullable booleans in integer columns: 1 true, 0 false, -1 unknown (null). */
object DBUtil {
    fun transform2DBInt(value: Boolean?): Int = when (value) {
        true -> 1
        false -> 0
        null -> -1
    }

    fun transformDB2Bool(value: Int): Boolean? = when (value) {
        1 -> true
        0 -> false
        else -> null
    }
}
