/*
 * Declares the abstract tracking ability and routes each api name to one abstract operation.
 * execute casts the raw map once, builds the matching typed param object from it and calls the
 * operation. The getters receive the callback, and the page-lifecycle calls receive only the
 * context. An unknown name gives error 501.
 */
package com.alibaba.ability.Ability

import com.alibaba.ability.IAbility
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult

/**
 * abstract base for UserTrack ability
 *
 */
public abstract class UserTrackerAbility : IAbility {

    public abstract fun commit(context: IAbilityContext, params: UserTrackerCommitParam): ExecuteResult

    public abstract fun commitEvent(context: IAbilityContext, params: UserTrackerCommitEventParam): ExecuteResult

    public abstract fun customAdvance(context: IAbilityContext, params: UserTrackerCustomAdvanceParam): ExecuteResult

    /**
     * Takes the callback because implementations return the value through it, not through the
     * returned result.
     */
    public abstract fun getPageSpmPre(context: IAbilityContext, callback: AbilityCallback): ExecuteResult

    public abstract fun getPageSpmUrl(context: IAbilityContext, callback: AbilityCallback): ExecuteResult

    /**
     * Receives no params; only the context selects the page.
     */
    public abstract fun pageAppear(context: IAbilityContext): ExecuteResult

    public abstract fun pageDisAppear(context: IAbilityContext): ExecuteResult

    public abstract fun skipPage(context: IAbilityContext): ExecuteResult

    public abstract fun updateNextPageUtparam(context: IAbilityContext, params: UserTrackerUpdateNextPageUtParam): ExecuteResult

    public abstract fun updatePageUtparam(context: IAbilityContext, params: UserTrackerUpdatePageUtParam): ExecuteResult

    public abstract fun commitut(context: IAbilityContext, params: UserTrackerCommitutParam): ExecuteResult

    override fun execute(api: String, context: IAbilityContext, rawParams: Map<String, *>, callback: AbilityCallback): ExecuteResult? {
        // The kernel passes values of any type; the typed params read them by key.
        @Suppress("UNCHECKED_CAST")
        val params = rawParams as Map<String, Any>
        // The try also covers building the param objects, so a failure while reading params
        // becomes error 500 with the throwable's message.
        try {
            return when (api) {
                "commit" -> {
                    // Each branch builds a new param object from the same map, and a param class
                    // reads only its own keys.
                    commit(context, UserTrackerCommitParam(params))
                }
                "pageDisAppear" -> {
                    pageDisAppear(context)
                }
                "commitut" -> {
                    commitut(context, UserTrackerCommitutParam(params))
                }
                "customAdvance" -> {
                    customAdvance(context, UserTrackerCustomAdvanceParam(params))
                }
                "pageAppear" -> {
                    pageAppear(context)
                }
                "getPageSpmPre" -> {
                    getPageSpmPre(context, callback)
                }
                "getPageSpmUrl" -> {
                    getPageSpmUrl(context, callback)
                }
                "updateNextPageUtparam" -> {
                    updateNextPageUtparam(context, UserTrackerUpdateNextPageUtParam(params))
                }
                "commitEvent" -> {
                    commitEvent(context, UserTrackerCommitEventParam(params))
                }
                "updatePageUtparam" -> {
                    updatePageUtparam(context, UserTrackerUpdatePageUtParam(params))
                }
                "skipPage" -> {
                    skipPage(context)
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
