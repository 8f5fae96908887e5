package com.alibaba.ability.middleware

/**
 * The framework's default middleware hub: the middlewares of [MiddlewareMap] by namespace, plus
 * those it lists for any ability.
 */
class AbilityMiddlewareHub : IMiddlewareHub {
    private val middlewareMap = MiddlewareMap().getMiddlewareMap()

    override fun get(namespace: String?, ability: String?): List<IAbilityMiddleware>? {
        val own = namespace?.let { middlewareMap[it] }.orEmpty()
        val any = middlewareMap[MiddlewareMap.ANY_ABILITY].orEmpty()
        return own + any
    }
}
