/* Stand-in for the ability framework (com.alibaba.ability.*): abilities registered by name, called through hubs. See README. */
package com.alibaba.ability

import android.os.Handler
import android.os.Looper

/**
 * Reads typed values out of a call's parameters (a missing or unreadable value gives the default)
 * and runs work on the main thread.
 */
object MegaUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun getStringValueOrDefault(data: Map<String, *>?, key: String, defaultValue: String?): String? {
        val value = data?.get(key) ?: return defaultValue
        return value as? String ?: value.toString()
    }

    @JvmStatic
    fun getStringValue(data: Map<String, *>?, key: String, defaultValue: String?): String? =
        getStringValueOrDefault(data, key, defaultValue)

    @JvmStatic
    fun getBooleanValueOrDefault(data: Map<String, *>?, key: String, defaultValue: Boolean?): Boolean? {
        return when (val value = data?.get(key)) {
            is Boolean -> value
            is Number -> value.toInt() != 0
            is String -> when (value.trim().lowercase()) {
                "true" -> true
                "false" -> false
                else -> defaultValue
            }
            else -> defaultValue
        }
    }

    @JvmStatic
    fun getIntValueOrDefault(data: Map<String, *>?, key: String, defaultValue: Int?): Int? {
        return when (val value = data?.get(key)) {
            is Number -> value.toInt()
            is String -> value.trim().toIntOrNull() ?: value.trim().toDoubleOrNull()?.toInt() ?: defaultValue
            else -> defaultValue
        }
    }

    @JvmStatic
    fun getIntValue(data: Map<String, *>?, key: String, defaultValue: Int?): Int? =
        getIntValueOrDefault(data, key, defaultValue)

    @JvmStatic
    fun getLongValueOrDefault(data: Map<String, *>?, key: String, defaultValue: Long?): Long? {
        return when (val value = data?.get(key)) {
            is Number -> value.toLong()
            is String -> value.trim().toLongOrNull() ?: value.trim().toDoubleOrNull()?.toLong() ?: defaultValue
            else -> defaultValue
        }
    }

    @JvmStatic
    fun getDoubleValueOrDefault(data: Map<String, *>?, key: String, defaultValue: Double?): Double? {
        return when (val value = data?.get(key)) {
            is Number -> value.toDouble()
            is String -> value.trim().toDoubleOrNull() ?: defaultValue
            else -> defaultValue
        }
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun getMapValueOrDefault(data: Map<String, *>?, key: String, defaultValue: Map<String, Any>? = null): Map<String, Any>? {
        return data?.get(key) as? Map<String, Any> ?: defaultValue
    }

    @JvmStatic
    fun getMapValue(data: Map<String, *>?, key: String): Map<String, Any>? = getMapValueOrDefault(data, key)

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun getListValueOrDefault(data: Map<String, *>?, key: String, defaultValue: List<Any>? = null): List<Any>? {
        return data?.get(key) as? List<Any> ?: defaultValue
    }

    /** Runs [runnable] now when on the main thread, else posts it there. */
    @JvmStatic
    fun runOnMain(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    /** Runs [runnable] on the main thread after [delayMillis]. */
    @JvmStatic
    fun runOnMain(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }
}
