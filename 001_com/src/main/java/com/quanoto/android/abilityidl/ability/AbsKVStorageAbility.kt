package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "kvStorage" ability: the typed calls its implementation answers.
 */
abstract class AbsKVStorageAbility : AbsAbilityLifecycle() {
    abstract fun setItem(context: IAbilityContext, params: KVStorageSetItemParams): Result<Any, ErrorResult>

    /**
     * The value kept under the key; null data when there is none.
     */
    abstract fun getItem(context: IAbilityContext, params: KVStorageItemParams): Result<String, ErrorResult>

    abstract fun removeItem(context: IAbilityContext, params: KVStorageItemParams): Result<Any, ErrorResult>

    /**
     * Removes every value kept for the business; an implementation without it answers an error.
     */
    open fun clear(context: IAbilityContext, bizID: String): Result<Any, ErrorResult> =
        Result(null, ErrorResult("501", "clear is not supported"))

    /** An implementation without these answers the hub's not-available error; params are the call's own. */
    open fun getAllKeys(context: IAbilityContext, params: Map<String, Any?>): Result<Any, ErrorResult> =
        notAvailable("kvStorage.getAllKeys")

    open fun getCurrentInfo(context: IAbilityContext, params: Map<String, Any?>): Result<Any, ErrorResult> =
        notAvailable("kvStorage.getCurrentInfo")

    open fun getCurrentInfoAndKeys(context: IAbilityContext, params: Map<String, Any?>): Result<Any, ErrorResult> =
        notAvailable("kvStorage.getCurrentInfoAndKeys")
}

private fun notAvailable(api: String): Result<Any, ErrorResult> =
    Result(null, ErrorResult.StandardError.abilityNotFound("$api is not available"))
//endregion
