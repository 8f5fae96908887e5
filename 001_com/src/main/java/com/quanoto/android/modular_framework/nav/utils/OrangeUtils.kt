package com.quanoto.android.modular_framework.nav.utils

import com.quanoto.android.abilityidl.abilitynative.MegaOrange

/**
 * The remote settings of the router (the app's "android_miaojie" config group).
 */
object OrangeUtils {
    private const val GROUP = "android_miaojie"
    private const val KEY_ROUTE_MAPPER = "routeMapperConfig"

    /**
     * The route mapper's rules as JSON (see CompatDynamicRouteMapper), or null when the remote
     * config has none; the mapper then reads its bundled rules.
     */
    fun getRouteMapperConfig(): String? {
        val value = MegaOrange.createInstance().get(GROUP, KEY_ROUTE_MAPPER).data as? String
        return if (value.isNullOrEmpty()) null else value
    }
}
