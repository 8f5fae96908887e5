/*
 * Wraps a natively loaded network ability so callers can read the current network status and add
 * or remove status listeners by key. createInstance loads the ability once. Later calls check for
 * it and report an internal error instead of throwing. Listener calls first turn the key into
 * NetworkListenerInfo, and every call passes a new MegaAbilityContext.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsNetworkAbility
import com.quanoto.android.abilityidl.ability.NetworkListenerInfo
import com.quanoto.android.abilityidl.ability.NetworkStatus

/**
 * The ability is null when loading threw or returned an object that is not an AbsNetworkAbility,
 * and the wrapper stays usable either way.
 */
class MegaNetwork private constructor(private val ability: AbsNetworkAbility?){

    companion object {
        @JvmStatic
        fun createInstance(): MegaNetwork {
            // Catching Throwable turns errors as well as exceptions into a null ability, and the
            // message is logged.
            return try {
                MegaNetwork(MegaNativeAbilityLoader.load("Network", "native") as? AbsNetworkAbility)
            } catch (error: Throwable){
                LoggingUtils.logE("MegaNetwork", "create internal ability error: ${error.message}")
                MegaNetwork(null)
            }
        }

        private fun getInternalAbilityErrorResult() = ErrorResult("500", "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("Network")}' exists")
    }

    /**
     * A null callback becomes the default listener when the ability exists, but then an invalid
     * key or a missing ability reports nothing.
     */
    fun addStatusChangeListener(key: String, callback: IMegaNetworkListener?) {
        val realParams = NetworkListenerInfo.createInstanceOrNull(key)
        if(realParams != null) {
            if(ability != null) {
                ability.addStatusChangeListener(
                    MegaAbilityContext.create(), realParams,
                    callback ?: MegaNetworkListener()
                )
            } else callback?.onError(getInternalAbilityErrorResult())
        } else callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    /**
     * Returns quietly when the key is rejected or the ability is missing.
     */
    fun unsetListener(key: String) {
        val realParams = NetworkListenerInfo.createInstanceOrNull(key)
        if(realParams != null) {
            if(ability != null) {
                ability.unsetListener(MegaAbilityContext.create(), realParams)
            }
        }
    }

    fun getNetworkStatus(): Result<NetworkStatus, ErrorResult> {
        // With no ability, the result carries no value and the internal-ability error.
        return ability?.getNetworkStatus(MegaAbilityContext.create()) ?: Result(null, getInternalAbilityErrorResult())
    }
}
