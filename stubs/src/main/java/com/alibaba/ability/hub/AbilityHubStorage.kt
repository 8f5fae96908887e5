/* Stand-in for the ability framework (com.alibaba.ability.*): abilities registered by name, called through hubs. See README. */
package com.alibaba.ability.hub

/**
 * The hub that every call goes through; the app installs it at start.
 */
object AbilityHubStorage {
    @JvmStatic
    @Volatile
    var abilityHub: IAbilityHub? = null
}
