package com.alibaba.ability.middleware

/**
 * Gives the middlewares that calls of [ability] from callers of [namespace] go through, in order.
 */
interface IMiddlewareHub {
    fun get(namespace: String?, ability: String?): List<IAbilityMiddleware>?
}
