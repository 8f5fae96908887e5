/*
 * Holds a fixed map from the key "muise" to its middleware list, a MuiseAbilityMiddleware followed
 * by a MonitorMiddleware, built per instance.
 */
package com.alibaba.ability.middleware

import com.alibaba.aliweex.weexv2.MuiseAbilityMiddleware

class MiddlewareMap {
    private val middlewareMap = mapOf("muise" to listOf<IAbilityMiddleware>(MuiseAbilityMiddleware(), MonitorMiddleware()))
    fun getMiddlewareMap(): Map<String, List<IAbilityMiddleware>> {
        return middlewareMap
    }

    companion object {
        const val ANY_ABILITY = "any_ability"
    }
}
