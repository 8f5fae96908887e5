package com.alibaba.ability.Ability

import com.alibaba.ability.IAbility
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult

/**
 * Abstract base of the Mtop ability: "send" sends an mtop request (answered through the
 * callback), "isSupportAccountSite" tells whether an account site maps to an mtop instance.
 * The typed params are read from the raw map inside the try, so a bad value gives "500" like any
 * throw of a handler; an unknown api gives "501".
 */
public abstract class MtopAbility : IAbility {

    public abstract fun send(param: MtopSendParam, callback: AbilityCallback, abilityContext: IAbilityContext): ExecuteResult

    public abstract fun isSupportAccountSite(param: MtopIsSupportAccountSiteParam, callback: AbilityCallback, context: IAbilityContext): ExecuteResult

    override fun execute(api: String, context: IAbilityContext, rawParams: Map<String, *>, callback: AbilityCallback): ExecuteResult? {
        @Suppress("UNCHECKED_CAST")
        val params = rawParams as Map<String, Any>
        try {
            return when (api) {
                "send" -> {
                    send(MtopSendParam(params), callback, context)
                }
                "isSupportAccountSite" -> {
                    isSupportAccountSite(MtopIsSupportAccountSiteParam(params), callback, context)
                }
                else -> {
                    ErrorResult("501")
                }
            }
        } catch (e: Throwable) {
            return ErrorResult("500", e.message ?: "")
        }
    }
}
