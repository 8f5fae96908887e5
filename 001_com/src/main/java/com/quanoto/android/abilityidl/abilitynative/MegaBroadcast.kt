/*
 * Native access to the broadcast ability. Each operation has a by-name overload that wraps
 * eventName in the matching params object and delegates to the params overload, so the
 * null-ability check lives in one place per operation. addEventListener takes an events listener,
 * while removeEventListener and dispatchEvent take a plain IMegaAbilityCallback. Null callbacks
 * are replaced by empty ones before the ability is called.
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
import com.quanoto.android.abilityidl.ability.AbsBroadcastAbility
import com.quanoto.android.abilityidl.ability.BroadcastAddEventListenerParams
import com.quanoto.android.abilityidl.ability.BroadcastDispatchEventParams
import com.quanoto.android.abilityidl.ability.BroadcastRemoveEventParams

/**
 * Native calls of the "broadcast" ability: events by name between pages and native code.
 */
class MegaBroadcast private constructor(private val ability: AbsBroadcastAbility?) {

    /**
     * Listens for [eventName]; every such event comes back through callback.
     */
    fun addEventListener(eventName: String, callback: IMegaBroadcastEvents?) {
        addEventListener(BroadcastAddEventListenerParams.createInstanceOrNull(eventName), callback)
    }

    /**
     * With no ability loaded the listener is never registered, and a non-null callback gets
     * onError once.
     */
    fun addEventListener(params: BroadcastAddEventListenerParams, callback: IMegaBroadcastEvents?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.addEventListener(MegaAbilityContext.create(), params, callback ?: object : IMegaBroadcastEvents {})
    }

    fun removeEventListener(eventName: String, callback: IMegaAbilityCallback?) {
        // Goes through the params overload, so it gets the same null-ability handling.
        removeEventListener(BroadcastRemoveEventParams.createInstanceOrNull(eventName), callback)
    }

    fun removeEventListener(params: BroadcastRemoveEventParams, callback: IMegaAbilityCallback?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        // MegaAbilityCallback() is passed in place of a missing callback, so the ability is always
        // given one.
        ability.removeEventListener(MegaAbilityContext.create(), params, callback ?: MegaAbilityCallback())
    }

    fun dispatchEvent(eventName: String, callback: IMegaAbilityCallback?) {
        // The params are built from the name alone before forwarding.
        dispatchEvent(BroadcastDispatchEventParams.createInstanceOrNull(eventName), callback)
    }

    fun dispatchEvent(params: BroadcastDispatchEventParams, callback: IMegaAbilityCallback?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.dispatchEvent(MegaAbilityContext.create(), params, callback ?: MegaAbilityCallback())
    }

    companion object {
        @JvmStatic
        fun createInstance(): MegaBroadcast {
            var inst: AbsBroadcastAbility? = null
            try {
                // A Throwable from load is caught and logged, leaving inst null so that later
                // calls report the 500 error.
                inst = MegaNativeAbilityLoader.load("broadcast", "native") as? AbsBroadcastAbility
            } catch (e: Throwable) {
                LoggingUtils.logE("MegaBroadcast", "create internal ability error: ${e.message}")
            }
            return MegaBroadcast(inst)
        }

        /**
         * The class name in the message comes from getClsName("broadcast"), matching the name
         * passed to load.
         */
        private fun getInternalAbilityErrorResult() =
            ErrorResult(
                code = "500",
                message = "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("broadcast")}' exists"
            )
    }
}
