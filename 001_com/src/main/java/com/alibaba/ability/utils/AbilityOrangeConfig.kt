package com.alibaba.ability.utils

/**
 * The framework's switches. Riverlog logging of calls is off unless switched on.
 */
object AbilityOrangeConfig {
    @JvmStatic
    @Volatile
    var enableRiverlog: Boolean = false
}
