/*
 * Declares an abstract ability that maps a call name to showing or hiding a toast and leaves both
 * actions to subclasses. execute casts the raw params once and picks the action by the api string.
 * An unknown name yields error 501, and anything thrown by either action is caught and returned as
 * error 500 with its message.
 */
package com.alibaba.ability.Ability

import com.alibaba.ability.IAbility
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult

/**
 * 文件描述：调起toast控件的Ability定义
 *
 */

public abstract class ToastAbility : IAbility {

    /**
     * Runs for api "show"; it gets the map that execute cast, and its result is passed back
     * unchanged.
     */
    public abstract fun show(context: IAbilityContext, params: Map<String, Any>) : ExecuteResult

    public abstract fun hide(context: IAbilityContext, params: Map<String, Any>) : ExecuteResult

    override fun execute(api: String, context: IAbilityContext, rawParams: Map<String, *>, callback: AbilityCallback): ExecuteResult? {
        // The kernel passes values of any type; the typed params read them by key.
        @Suppress("UNCHECKED_CAST")
        val params = rawParams as Map<String, Any>
        try {
            return when (api) {
                "show" -> {
                    show(context, params)
                }
                "hide" -> {
                    hide(context, params)
                }
                else -> {
                    // 没有对应的方法
                    ErrorResult("501")
                }
            }

        } catch (e: Throwable) {
            return ErrorResult("500", e.message ?: "")
        }
    }
}
