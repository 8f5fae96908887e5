/*
 * Routes a named api call to the wrapped live player implementation and turns its outcome into an
 * execute result. For show and the two anchor calls, the raw map is first deserialized into a
 * params object. Any throwable there becomes a params-invalid error carrying the exception
 * message, and the implementation is not called. Each implementation result is checked for a
 * non-null error, which is returned as is; otherwise an empty FinishResult reports success.
 */
package com.quanoto.android.abilityidl.ability

import android.annotation.SuppressLint
import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult

@Suppress("INACCESSIBLE_TYPE")
class LivePlayerAbilityWrapper(impl: AbsLivePlayerAbility) : AbsAbilityWrapper<AbsLivePlayerAbility>(impl) {

    @SuppressLint("RestrictedApi")
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {

        when (api) {
            "show" -> {
            val parsedParams: LivePlayerLiveParams;
            try {
                parsedParams = LivePlayerLiveParams.deserialize(params)
            } catch (e: Throwable) {
                return ErrorResult.StandardError.paramsInvalid(e.message)
            }

            abilityImpl.show(context, parsedParams).let {
                if  (it.error != null){
                    return@execute it.error
                } else {
                    return@execute FinishResult()
                }
            }
            }
            "remove" -> {
            // remove takes no params, so the map is ignored and no params error can occur on this
            // branch.
            abilityImpl.remove(context).let {
                if  (it.error != null){
                    return@execute it.error
                } else {
                    return@execute FinishResult()
                }
            }
            }
            "anchorEndterLive" -> {
            // anchorEndterLive and anchorStartLiveImmediately share LivePlayerEnterLiveParams, so
            // both read only liveId.
            val parsedParams: LivePlayerEnterLiveParams;
            try {
                parsedParams = LivePlayerEnterLiveParams.deserialize(params)
            } catch (e: Throwable) {
                return ErrorResult.StandardError.paramsInvalid(e.message)
            }

            abilityImpl.anchorEndterLive(context, parsedParams).let {
                if  (it.error != null){
                    return@execute it.error
                } else {
                    return@execute FinishResult()
                }
            }
            }
            "anchorStartLiveImmediately" -> {
            val parsedParams: LivePlayerEnterLiveParams;
            try {
                parsedParams = LivePlayerEnterLiveParams.deserialize(params)
            } catch (e: Throwable) {
                return ErrorResult.StandardError.paramsInvalid(e.message)
            }

            abilityImpl.anchorStartLiveImmediately(context, parsedParams).let {
                if  (it.error != null){
                    return@execute it.error
                } else {
                    return@execute FinishResult()
                }
            }
            }
        }
        // Reached only when the api name matches no branch, such as a misspelled name; every
        // matched branch returns earlier.
        return null
    }

}
