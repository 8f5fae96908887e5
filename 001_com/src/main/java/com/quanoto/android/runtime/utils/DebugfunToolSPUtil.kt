package com.quanoto.android.runtime.utils

import android.content.Context
import android.content.SharedPreferences
import com.quanoto.android.runtime.environment.IntimeRuntime

/**
 * The settings of the debug tools (e.g. the address of a local Weex debug server), kept in their
 * own preferences file.
 */
class DebugfunToolSPUtil {
    companion object {
        private const val SP_NAME = "debugfun_tool"

        private fun sp(): SharedPreferences? =
            IntimeRuntime.getApplication()?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

        /** The value of this key; "" when there is none. */
        fun getString(key: String): String = sp()?.getString(key, "") ?: ""

        /** The value of this key; false when there is none. */
        fun getBoolean(key: String): Boolean = sp()?.getBoolean(key, false) ?: false
    }
}
