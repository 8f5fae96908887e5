/*
 * Native access to kvStorage, where values are addressed by a business ID plus a key. The item
 * methods build a params object first and return a paramsInvalid Result if that yields null,
 * before the ability is even checked. Otherwise they return the ability's Result, or, when nothing
 * was loaded, a Result with null data and the load error. All methods return synchronously.
 */
package com.quanoto.android.abilityidl.abilitynative

import android.content.Context
import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.alibaba.ability.utils.LoggingUtils
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback
import com.taobao.android.abilityidl.callback.MegaAbilityCallback
import com.quanoto.android.abilityidl.ability.AbsKVStorageAbility
import com.quanoto.android.abilityidl.ability.KVStorageItemParams
import com.quanoto.android.abilityidl.ability.KVStorageSetItemParams

/**
 * Native calls of the "kvStorage" ability: text values kept by business and key.
 */
class MegaKVStorage private constructor(private val ability: AbsKVStorageAbility?) {

    fun setItem(bizID: String, key: String, value: String): Result<Any, ErrorResult> {
        // A null params object short-circuits with "params invalid", so this error appears even
        // when no ability is loaded.
        val params = KVStorageSetItemParams.createInstanceOrNull(bizID, key, value)
            ?: return Result(null, ErrorResult.StandardError.paramsInvalid("params invalid"))
        // For example, with no ability loaded and valid params, this gives Result(null, error with
        // code "500").
        return ability?.setItem(MegaAbilityContext.create(), params) ?: Result(null, getInternalAbilityErrorResult())
    }

    /**
     * The value kept under [key] of [bizID]; null data when there is none.
     */
    fun getItem(bizID: String, key: String): Result<String, ErrorResult> {
        val params = KVStorageItemParams.createInstanceOrNull(bizID, key)
            ?: return Result(null, ErrorResult.StandardError.paramsInvalid("params invalid"))
        return ability?.getItem(MegaAbilityContext.create(), params) ?: Result(null, getInternalAbilityErrorResult())
    }

    fun removeItem(bizID: String, key: String): Result<Any, ErrorResult> {
        // removeItem reuses the same params type as getItem, since both need only bizID and key.
        val params = KVStorageItemParams.createInstanceOrNull(bizID, key)
            ?: return Result(null, ErrorResult.StandardError.paramsInvalid("params invalid"))
        return ability?.removeItem(MegaAbilityContext.create(), params) ?: Result(null, getInternalAbilityErrorResult())
    }

    /**
     * Removes every value kept for [bizID].
     */
    fun clear(bizID: String): Result<Any, ErrorResult> {
        // clear passes bizID straight through with no params object, so it has no paramsInvalid
        // path.
        return ability?.clear(MegaAbilityContext.create(), bizID) ?: Result(null, getInternalAbilityErrorResult())
    }

    companion object {
        @JvmStatic
        fun createInstance(): MegaKVStorage {
            var inst: AbsKVStorageAbility? = null
            try {
                // A wrongly typed load result becomes null through as?, the same as a thrown
                // error.
                inst = MegaNativeAbilityLoader.load("kvStorage", "native") as? AbsKVStorageAbility
            } catch (e: Throwable) {
                LoggingUtils.logE("MegaKVStorage", "create internal ability error: ${e.message}")
            }
            return MegaKVStorage(inst)
        }

        private fun getInternalAbilityErrorResult() =
            ErrorResult(
                code = "500",
                message = "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("kvStorage")}' exists"
            )
    }
}
