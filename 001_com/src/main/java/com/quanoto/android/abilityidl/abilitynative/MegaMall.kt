/*
 * Wraps a dynamically loaded AbsMallAbility that stores and returns the selected mall.
 * createInstance keeps the loaded ability, or null. setSelectedMall validates the four fields into
 * MallSelectedMallParams before forwarding, and reports param or missing-ability errors through
 * its callback. getSelectedMall has no callback, so it returns a missing ability as a Result
 * carrying the 500 error.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsMallAbility
import com.quanoto.android.abilityidl.ability.MallSelectedMallParams

class MegaMall private constructor(private val ability: AbsMallAbility?) {
    fun setSelectedMall(
        mallName: String,
        mallId: String,
        cityId: String,
        cityName: String,
        callback: IMegaMallStorageEvents?,
    ) {
        // A null result means the four strings were rejected, and that path ends at the
        // paramsInvalid error below.
        val params = MallSelectedMallParams.createInstanceOrNull(
            mallName = mallName, mallId = mallId, cityId = cityId, cityName = cityName
        )
        if (params != null) {
            if (this.ability != null) {
                this.ability?.setSelectedMall(
                    MegaAbilityContext.create(), params, callback ?: MegaMallStorageEvents()
                )
                return
            } else {
                callback?.onError(getInternalAbilityErrorResult())
                return
            }
        }
        callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
    }

    fun getSelectedMall(): Result<MallSelectedMallParams, ErrorResult> {
        // The ability's Result is returned as is, and only a missing ability yields Result(null,
        // error).
        val result = this.ability?.getSelectedMall(MegaAbilityContext.create())
        return result
            ?: Result(null, getInternalAbilityErrorResult())
    }

    companion object {
        @JvmStatic
        fun createInstance(): MegaMall {
            return try {
                // as? turns a loaded object of the wrong type into a null ability, the same
                // outcome as a Throwable during loading.
                MegaMall(MegaNativeAbilityLoader.load("Mall", "native") as? AbsMallAbility)
            } catch (t: Throwable) {
                LoggingUtils.logE("MegaMall", "create internal ability error: ${t.message}")
                MegaMall(null)
            }
        }

        private fun getInternalAbilityErrorResult(): ErrorResult {
            return ErrorResult("500",
                "internal ability is null, please check if the class '${
                    MegaNativeAbilityLoader.getClsName("Mall")
                }' exists")
        }
    }
}
