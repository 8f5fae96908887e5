/*
 * Wraps the native ability loaded under the name "app" and forwards each query or action to it,
 * creating a fresh MegaAbilityContext for every call. Getters return the ability's Result
 * directly, while suspend, cleanCache and checkAppUpdate pass a callback to the ability. If
 * loading failed, the wrapper still exists but holds a null ability. In that case every method
 * reports one shared internal error, either as a Result with no value or through the caller's
 * onError.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsAppAbility
import com.quanoto.android.abilityidl.ability.AppGetInfoResult
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback
import com.taobao.android.abilityidl.callback.MegaAbilityCallback

/**
 * ability is null when loading threw or when the loaded object is not an AbsAppAbility, and it
 * never changes after construction.
 */
class MegaApp private constructor(
    private val ability: AbsAppAbility?
) {

    fun getInfo(): Result<AppGetInfoResult, ErrorResult> {
        // The elvis branch runs when ability is null or the call yields null, and it builds a
        // Result with no value and the internal error; every getter below follows this pattern.
        return ability?.getInfo(MegaAbilityContext.create())
            ?: Result(
                null, getInternalAbilityErrorResult()
            )
    }

    fun getVersion(): Result<String, ErrorResult> {
        return ability?.getVersion(MegaAbilityContext.create())
            ?: Result(
                null, getInternalAbilityErrorResult()
            )
    }

    fun getUTDID(): Result<String, ErrorResult> {
        return ability?.getUTDID(MegaAbilityContext.create())
            ?: Result(
                null, getInternalAbilityErrorResult()
            )
    }

    fun getTTID(): Result<String, ErrorResult> {
        return ability?.getTTID(MegaAbilityContext.create())
            ?: Result(
                null, getInternalAbilityErrorResult()
            )
    }

    fun isForeground(): Result<Boolean, ErrorResult> {
        return ability?.isForeground(MegaAbilityContext.create())
            ?: Result(
                null, getInternalAbilityErrorResult()
            )
    }

    fun suspend(callback: IMegaAbilityCallback?) {
        // A null callback is replaced by a MegaAbilityCallback before it goes to the ability. When
        // the ability itself is missing, only a non-null caller callback hears the error, so
        // passing null makes that failure silent.
        ability?.suspend(MegaAbilityContext.create(), callback ?: MegaAbilityCallback())
            ?: kotlin.run {
                callback?.onError(getInternalAbilityErrorResult())
            }
    }

    fun getEnv(): Result<String, ErrorResult> {
        return ability?.getEnv(MegaAbilityContext.create())
            ?: Result(
                null, getInternalAbilityErrorResult()
            )
    }

    fun cleanCache(callback: IMegaAppEvents?) {
        // This uses the same fallback as suspend, but the default listener is MegaAppEvents.
        ability?.cleanCache(MegaAbilityContext.create(), callback ?: MegaAppEvents())
            ?: kotlin.run {
                callback?.onError(getInternalAbilityErrorResult())
            }
    }

    fun checkAppUpdate(callback: IMegaAppEvents?) {
        ability?.checkAppUpdate(MegaAbilityContext.create(), callback ?: MegaAppEvents())
            ?: kotlin.run {
                callback?.onError(getInternalAbilityErrorResult())
            }
    }

    fun pageHost(): Result<String, ErrorResult> {
        return ability?.pageHost(MegaAbilityContext.create())
            ?: Result(
                null, getInternalAbilityErrorResult()
            )
    }

    companion object {
        @JvmStatic
        fun createInstance(): MegaApp {
            return try {
                // as? turns a wrong-typed object into null instead of throwing, so a failed load
                // and a type mismatch both end with a null ability.
                val ability = MegaNativeAbilityLoader.load("app", "native") as? AbsAppAbility
                MegaApp(ability)
            } catch (e: Throwable) {
                LoggingUtils.logE("MegaApp", "create internal ability error: ${e.message}")
                MegaApp(null)
            }
        }

        private fun getInternalAbilityErrorResult(): ErrorResult {
            // The error is rebuilt on each call and names the class the loader resolves for "app".
            return ErrorResult(
                "500",
                "internal ability is null, please check if the class '${ MegaNativeAbilityLoader.getClsName("app") }' exists"
            )
        }
    }
}
