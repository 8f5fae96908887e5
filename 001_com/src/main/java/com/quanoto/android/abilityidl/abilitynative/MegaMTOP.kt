/*
 * Forwards MTOP data, prefetch and stream requests to an AbsMTOPAbility loaded once by
 * createInstance, and creates a fresh MegaAbilityContext for each call. When the ability is
 * missing, each method reports a 500 ErrorResult through the callback instead. The overloads that
 * take api and v build MTOPRequestParams first, so invalid params are reported before a missing
 * ability is.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsMTOPAbility
import com.quanoto.android.abilityidl.ability.MTOPRequestParams
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback
import com.taobao.android.abilityidl.callback.MegaAbilityCallback

class MegaMTOP private constructor(private val ability: AbsMTOPAbility?) {
    fun requestData(api: String, v: String, callback: IMegaMTOPRequestDataEvents?) {
        // A null here means the api and v pair was rejected. That path ends at the paramsInvalid
        // error below, even if the ability is also missing.
        val params = MTOPRequestParams.createInstanceOrNull(api, v)
        if (params != null) {
            if (this.ability != null) {
                this.ability?.requestData(MegaAbilityContext.create(),
                    params,
                    callback ?: MegaMTOPRequestDataEvents())
                // Returning stops the paramsInvalid report below from also firing.
                return
            } else {
                // The ability is null when loading failed or returned another type, so the caller
                // gets the 500 error.
                callback?.onError(getInternalAbilityErrorResult())
                return
            }
        }
        callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    fun requestData(params: MTOPRequestParams, callback: IMegaMTOPRequestDataEvents?) {
        if (this.ability != null) {
            this.ability?.requestData(MegaAbilityContext.create(),
                params,
                callback ?: MegaMTOPRequestDataEvents())
        } else {
            callback?.onError(getInternalAbilityErrorResult())
        }
    }

    fun prefetchData(api: String, v: String, callback: IMegaAbilityCallback?) {
        val params = MTOPRequestParams.createInstanceOrNull(api, v)
        if (params != null) {
            if (this.ability != null) {
                this.ability?.prefetchData(MegaAbilityContext.create(),
                    params,
                    callback ?: MegaAbilityCallback())
                return
            } else {
                callback?.onError(getInternalAbilityErrorResult())
                return
            }
        }
        callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    fun prefetchData(params: MTOPRequestParams, callback: IMegaAbilityCallback?) {
        if (this.ability != null) {
            this.ability?.prefetchData(MegaAbilityContext.create(),
                params,
                callback ?: MegaAbilityCallback())
        } else {
            callback?.onError(getInternalAbilityErrorResult())
        }
    }

    /**
     * Checks run in the same order as in requestData, and a null callback becomes an empty
     * MegaMTOPRequestStreamEvents.
     */
    fun requestStream(api: String, v: String, callback: IMegaMTOPRequestStreamEvents?) {
        val params = MTOPRequestParams.createInstanceOrNull(api, v)
        if (params != null) {
            if (this.ability != null) {
                this.ability?.requestStream(MegaAbilityContext.create(),
                    params,
                    callback ?: MegaMTOPRequestStreamEvents())
                return
            } else {
                callback?.onError(getInternalAbilityErrorResult())
                return
            }
        }
        callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    fun requestStream(params: MTOPRequestParams, callback: IMegaMTOPRequestStreamEvents?) {
        if (this.ability != null) {
            this.ability?.requestStream(MegaAbilityContext.create(),
                params,
                callback ?: MegaMTOPRequestStreamEvents())
        } else {
            callback?.onError(getInternalAbilityErrorResult())
        }
    }

    companion object {
        @JvmStatic
        fun createInstance(): MegaMTOP {
            // Any Throwable from the loader is logged and leaves the ability null rather than
            // failing the caller. A loaded object that is not an AbsMTOPAbility also leaves it
            // null.
            return try {
                MegaMTOP(MegaNativeAbilityLoader.load("MTOP", "native") as? AbsMTOPAbility)
            } catch (t: Throwable) {
                LoggingUtils.logE("MegaMTOP", "create internal ability error: ${t.message}")
                MegaMTOP(null)
            }
        }

        /**
         * The message names the class the loader resolves for MTOP, pointing to the class that
         * could not be loaded.
         */
        private fun getInternalAbilityErrorResult(): ErrorResult {
            return ErrorResult("500",
                "internal ability is null, please check if the class '${
                    MegaNativeAbilityLoader.getClsName("MTOP")
                }' exists")
        }
    }
}
