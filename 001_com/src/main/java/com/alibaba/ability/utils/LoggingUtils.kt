package com.alibaba.ability.utils

import android.util.Log

/**
 * The ability framework's log lines, under one tag prefix.
 */
object LoggingUtils {
    private const val PREFIX = "Megability."

    @JvmStatic
    fun logE(tag: String, message: String?) {
        Log.e(PREFIX + tag, message ?: "")
    }
}
