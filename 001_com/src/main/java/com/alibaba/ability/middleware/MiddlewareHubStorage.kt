package com.alibaba.ability.middleware

/**
 * The middleware hub that every ability call consults; the app installs it at start.
 */
object MiddlewareHubStorage {
    @Volatile
    private var middlewareHub: IMiddlewareHub? = null

    @JvmStatic
    fun setMiddlewareHub(hub: IMiddlewareHub?) {
        middlewareHub = hub
    }

    @JvmStatic
    fun getMiddlewareHub(): IMiddlewareHub? = middlewareHub
}
