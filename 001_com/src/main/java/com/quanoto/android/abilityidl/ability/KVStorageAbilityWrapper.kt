/*
 * Routes a KVStorage call by API name to the matching implementation method and answers
 * synchronously with the implementation's result. setItem, getItem and removeItem first build
 * typed parameters, and any throw during that build becomes a paramsInvalid error carrying the
 * exception's message. The other four names pass the raw map on, except clear, which reads only
 * bizID. Every matched branch returns at once: a non-null error in the implementation's result is
 * returned as it is, and otherwise the result's data is wrapped in a FinishResult.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.MegaUtils
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.ExecutingResult
import com.alibaba.ability.result.FinishResult
import com.taobao.android.abilityidl.callback.DefaultAbilityCallback

/**
 * Answers the "KVStorage" ability's API names: reads each call's parameters into the typed ones and
 * hands them to the implementation. Answers given later go to the callback; an unknown API name
 * gets null.
 */
class KVStorageAbilityWrapper(impl: AbsKVStorageAbility) : AbsAbilityWrapper<AbsKVStorageAbility>(impl) {
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        when (api) {
            "setItem" -> {
                // Catching Throwable means a missing bizID or key, or any other failure inside the
                // constructor, ends the call here before the implementation is reached.
                val typedParams = try {
                    KVStorageSetItemParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                val result = abilityImpl.setItem(context, typedParams)
                // The error takes precedence: the data is wrapped only when result.error is null.
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "getItem" -> {
                val typedParams = try {
                    KVStorageItemParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                val result = abilityImpl.getItem(context, typedParams)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "removeItem" -> {
                val typedParams = try {
                    KVStorageItemParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                val result = abilityImpl.removeItem(context, typedParams)
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
            "clear", "getAllKeys", "getCurrentInfo", "getCurrentInfoAndKeys" -> {
                // The outer branch already limits api to these four names, so the inner else can
                // only be getCurrentInfoAndKeys. For clear, a null bizID returns paramsInvalid
                // from execute before clear is called, while getAllKeys and the two info calls
                // receive params unchecked.
                val result = when (api) {
                    "clear" -> abilityImpl.clear(context, MegaUtils.getStringValueOrDefault(params, "bizID", null)
                        ?: return ErrorResult.StandardError.paramsInvalid("bizID 参数必传！"))
                    "getAllKeys" -> abilityImpl.getAllKeys(context, params)
                    "getCurrentInfo" -> abilityImpl.getCurrentInfo(context, params)
                    else -> abilityImpl.getCurrentInfoAndKeys(context, params)
                }
                return result.error ?: FinishResult(WrapperData.of(result.data))
            }
        }
        // Reached only when no branch matched, because every matched branch has already returned.
        return null
    }
}
