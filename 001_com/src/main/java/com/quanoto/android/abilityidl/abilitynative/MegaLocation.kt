/*
 * Native access to the location ability. The message overload builds params, reports paramsInvalid
 * through the callback if that fails, and otherwise delegates to the params overload. That
 * overload checks for a loaded ability before requesting. getCache instead returns a Result
 * synchronously.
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
import com.quanoto.android.abilityidl.ability.AbsLocationAbility
import com.quanoto.android.abilityidl.ability.LocationData
import com.quanoto.android.abilityidl.ability.LocationRequestLocationParams

/**
 * Native calls of the "location" ability.
 */
class MegaLocation private constructor(private val ability: AbsLocationAbility?) {

    /**
     * Locates the device, telling the user [message] as the reason.
     */
    fun request(message: String, callback: IMegaLocationRequestLocationEvents?) {
        // createInstanceOrNull may return null, so the result is checked before use.
        val params = LocationRequestLocationParams.createInstanceOrNull(message)
        if (params == null) {
            // Invalid params are reported before the ability check, so this error wins even when
            // nothing is loaded. A null callback hides it.
            callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
            return
        }
        request(params, callback)
    }

    fun request(params: LocationRequestLocationParams, callback: IMegaLocationRequestLocationEvents?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        // A null callback becomes an empty IMegaLocationRequestLocationEvents object.
        ability.request(MegaAbilityContext.create(), params, callback ?: object : IMegaLocationRequestLocationEvents {})
    }

    fun getCache(): Result<LocationData, ErrorResult> {
        // Returns the ability's getCache Result, or null data with the load error when ability is
        // null.
        return ability?.getCache(MegaAbilityContext.create()) ?: Result(null, getInternalAbilityErrorResult())
    }

    companion object {
        @JvmStatic
        fun createInstance(): MegaLocation {
            var inst: AbsLocationAbility? = null
            try {
                // Each call to createInstance runs the loader. Failures are logged and leave the
                // wrapper without an ability.
                inst = MegaNativeAbilityLoader.load("location", "native") as? AbsLocationAbility
            } catch (e: Throwable) {
                LoggingUtils.logE("MegaLocation", "create internal ability error: ${e.message}")
            }
            return MegaLocation(inst)
        }

        private fun getInternalAbilityErrorResult() =
            ErrorResult(
                code = "500",
                message = "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("location")}' exists"
            )
    }
}
