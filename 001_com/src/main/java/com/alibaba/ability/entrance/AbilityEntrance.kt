/*
 * Installs a fresh AbilityHub and AbilityMiddlewareHub into their storage objects the first time
 * init is called.
 */
package com.alibaba.ability.entrance

import com.alibaba.ability.AbilityHub.AbilityHub
import com.alibaba.ability.hub.AbilityHubStorage
import com.alibaba.ability.middleware.AbilityMiddlewareHub
import com.alibaba.ability.middleware.MiddlewareHubStorage

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 能力基础库注入入口
 *
 */
object AbilityEntrance {
    private val gInitiated = AtomicBoolean(false)
    @JvmStatic
    fun init() {
        // compareAndSet lets exactly one caller, even among concurrent ones, do the setup; repeat
        // calls leave the installed hubs in place.
        if (gInitiated.compareAndSet(false, true)) {
            AbilityHubStorage.abilityHub = AbilityHub()
            MiddlewareHubStorage.setMiddlewareHub(AbilityMiddlewareHub())
        }
    }
}
