/*
 * Reads two boolean switches, one from a remote config lookup and one, in debug only, from a local
 * preference file; any failure yields false.
 */
package com.quanoto.android.megability_mtop_kit

import android.content.Context
import com.quanoto.android.abilityidl.abilitynative.MegaOrange
import com.quanoto.android.runtime.environment.Debuggable
import com.quanoto.android.runtime.environment.IntimeRuntime

object MtopCacheConfig {

    private const val ORANGE_DOMAIN = "android_miaojie"
    private const val ORANGE_KEY = "ENABLE_MTOP_CACHE"
    private const val DEBUG_SP_FILE = "intimetest_debug"
    private const val DEBUG_SP_KEY_ALL_CACHE = "mtop_cache_all_debug"
    private const val TAG = "MtopCacheConfig"

    /**
     * Only the exact string "true" enables this; null, other casing or a thrown lookup error gives
     * false.
     */
    fun isEnabled(): Boolean = try {
        "true" == MegaOrange.createInstance().get(ORANGE_DOMAIN, ORANGE_KEY).data
    } catch (_: Throwable) {
        false
    }

    fun isAllCacheEnabled(): Boolean {
        // Release builds never read the preference.
        if (!Debuggable.isDebug()) return false
        return try {
            // A null application falls through to the elvis default of false.
            IntimeRuntime.getApplication()
                ?.getSharedPreferences(DEBUG_SP_FILE, Context.MODE_PRIVATE)
                ?.getBoolean(DEBUG_SP_KEY_ALL_CACHE, false)
                ?: false
        } catch (_: Throwable) {
            false
        }
    }
}
