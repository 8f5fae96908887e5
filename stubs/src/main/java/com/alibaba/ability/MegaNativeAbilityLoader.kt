/* Stand-in for the ability framework (com.alibaba.ability.*): abilities registered by name, called through hubs. See README. */
package com.alibaba.ability

import android.util.Log
import com.alibaba.ability.builder.IAbilityBuilder
import com.alibaba.ability.builder.ReflexAbilityBuilder
import com.alibaba.ability.hub.AbilityHubStorage

/**
 * Gives native code the implementation of a registered ability (not its wrapper), found by name
 * in the installed hub.
 */
object MegaNativeAbilityLoader {
    private const val TAG = "MegaNativeAbilityLoader"

    /**
     * A new implementation of the ability registered as [name], asked of the hub as [source]
     * ("native"); null when none is registered or it cannot be made.
     */
    @JvmStatic
    fun load(name: String, source: String): Any? {
        val builder = builder(name, source)
        if (builder == null) {
            Log.e(TAG, "no ability registered as $name")
            return null
        }
        if (builder is ReflexAbilityBuilder) {
            return builder.buildImpl()
        }
        val ability = builder.build()
        return if (ability is AbsAbilityWrapper<*>) ability.abilityImpl else ability
    }

    /**
     * The class name of the implementation registered as [name], for messages.
     */
    @JvmStatic
    fun getClsName(name: String): String {
        val builder = builder(name, "native")
        return when (builder) {
            is ReflexAbilityBuilder -> builder.implClassName
            null -> "<$name is not registered>"
            else -> builder.javaClass.name
        }
    }

    private fun builder(name: String, source: String): IAbilityBuilder? =
        AbilityHubStorage.abilityHub?.get(name, source, "")
}
